/*
 * Checks every level of every folder by pressing help until the win panel shows. Help must win in
 * exactly the level's ideal count, read from record[0], and the win must earn three stars.
 */
package com.zenranix.vincent.offlinegames;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

public class LevelsTest extends GameTestBase {

    @Test
    public void helpWinsEveryLevelInItsIdealCount() throws Exception {
        app().load();
        for (String folder : app().getFolders()) {
            // Each folder must hold five levels named 1 to 5.
            assertEquals(folder, 5, app().getInfo().get(folder).size());
            for (int n = 1; n <= 5; n++) {
                long ideal = app().getInfo().get(folder).get("" + n)[0];
                Activity level = openLevel(folder, n);
                int turns = 0;
                // Capping the loop at ideal + 1 taps ends it for a level that help cannot win, so
                // the equality check fails instead of hanging.
                while (level.findViewById(R.id.level_won).getVisibility() != View.VISIBLE && turns <= ideal) {
                    tap(level, R.id.help);
                    idle(2500);
                    turns++;
                }
                assertEquals(folder + " " + n, ideal, turns);
                assertEquals(folder + " " + n, "" + ideal, text(level, R.id.moves_won));
                assertEquals(folder + " " + n, 3, stars(level.findViewById(R.id.stars_won)));
                // Finishing the level and adding back the hints just spent keeps the hint count
                // from running out across twenty levels.
                level.finish();
                app().addHints((int) ideal);
            }
        }
    }
}
