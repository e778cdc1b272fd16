/*
 * Checks the game's rules on chosen levels: where blocks come to rest after turns, how stars track
 * the best count, and how help and undo act off the solution path and at zero hints. It also
 * checks that colours start over for each field laid out, how records and counters survive save,
 * load and reset, and the texts built from times. Turns go through the level screen, and records
 * are edited in memory through getInfo.
 */
package com.zenranix.vincent.offlinegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.RelativeLayout;

import com.zenranix.vincent.offlinegames.Levels.Field.FieldShow;

import org.junit.Test;

/** The rules under the jobs: gravity, winning, taking turns back, progress and statistics. */
public class RulesTest extends GameTestBase {

    @Test
    public void gravityStopsAtWallsAndBlocksAndPullsByTheEndRotation() throws Exception {
        Activity level = openLevel("intermediate", 1);
        assertEquals("1,0 3,0", blocks(level, 4));
        // A right turn pulls toward -x: the left block reaches the wall at column 0 and the other
        // stops beside it at column 1.
        turn(level, "R");
        assertEquals("to -x, against the wall and the other block", "0,0 1,0", blocks(level, 4));
        turn(level, "R");
        assertEquals("right from 270 pulls +y; no goal below, so they stay", "0,3 1,3", blocks(level, 4));
        assertFalse(level.findViewById(R.id.level_won).isShown());

        level = openLevel("advanced", 2);
        assertEquals("1,3 3,1 3,3", blocks(level, 4));
        // The block at 1,3 reaches the wall, the one at 3,3 stops against it at 2,3, and 3,1
        // slides to 0,1.
        turn(level, "L");
        assertEquals("left from 0 pulls -x", "0,3 0,1 2,3", blocks(level, 4));
    }

    @Test
    public void starsFollowTheBestCountWhichOnlyImproves() throws Exception {
        Activity level = openLevel("beginner", 5);
        // Beginner 5's ideal is three turns. A seven-turn win gives 1 star and a five-turn win
        // gives 2; a later seven-turn win keeps best 5 and 2 stars, so stars follow the stored
        // best.
        String[] wins = {"LLLLLLR", "LRLLR", "LLLLLLR"};
        String[] best = {"7", "5", "5"};
        int[] stars = {1, 2, 2};
        for (int i = 0; i < wins.length; i++) {
            turn(level, wins[i]);
            assertEquals(best[i], text(level, R.id.best_won));
            assertEquals(stars[i], stars(level.findViewById(R.id.stars_won)));
            // reset_won restarts the level from the win panel for the next round.
            tap(level, R.id.reset_won);
            idle(1500);
        }
    }

    @Test
    public void takingTurnsBackAndHelpOffThePath() throws Exception {
        Activity level = openLevel("beginner", 5);
        tap(level, R.id.reset);
        idle(1500);
        assertEquals("3,0", blocks(level, 4));
        assertEquals(90f, rotation(level), 0f);
        turn(level, "R");
        // R is off the solution, which starts with L, so help takes that turn back instead: block
        // at 3,0, field at 90, counter 0, and the hint is still spent.
        tap(level, R.id.help);
        idle(1500);
        assertEquals("3,0", blocks(level, 4));
        assertEquals(90f, rotation(level), 0f);
        assertEquals("0", text(level, R.id.counter));
        assertEquals("9 hints", text(level, R.id.hint_count));

        // Removing the remaining 9 hints leaves zero, so help stays unclickable both when undo has
        // nothing to take back and after a turn is undone.
        app().addHints(-9);
        level = openLevel("beginner", 5);
        assertFalse(level.findViewById(R.id.help).isClickable());
        tap(level, R.id.undo);
        assertFalse("nothing to undo", level.findViewById(R.id.help).isClickable());
        turn(level, "R");
        tap(level, R.id.undo);
        idle(1500);
        assertFalse(level.findViewById(R.id.help).isClickable());
    }

    @Test
    public void eachLaidOutFieldTakesItsColoursAfresh() {
        app().load();
        // The FieldShow starts on advanced 2 with size 300. Each round swaps in a field and lays
        // it out again, and the first block must get colors[0] under MULTIPLY every time.
        FieldShow show = new FieldShow(app().loadField("advanced", "2"), 300, new RelativeLayout(app()), new RelativeLayout(app()));
        for (String name : new String[]{"2", "3"}) {
            show.setField(app().loadField("advanced", name));
            show.setFieldLayout(app().getResources());
            assertEquals(new PorterDuffColorFilter(StartActivity.colors[0], PorterDuff.Mode.MULTIPLY),
                    show.getField().getBlocks().get(0).getView().getDrawable().getColorFilter());
        }
    }

    @Test
    public void progressSavesLoadsAndResets() throws Exception {
        assertFalse(app().rated());
        app().load();
        long[] record = app().getInfo().get("beginner").get("2");
        // Keeps the ideal count in record[0] and sets stars 2, best 4 and times of 5000 and 4000
        // ms.
        long[] saved = {record[0], 2, 4, 5000, 4000};
        System.arraycopy(saved, 0, record, 0, 5);
        app().nextMove();
        app().hintUsed();
        app().save();
        // Replacing the record with zeros before load proves that the values come back from the
        // file.
        app().getInfo().get("beginner").put("2", new long[5]);
        app().load();
        for (int i = 1; i < 5; i++) {
            assertEquals(saved[i], app().getInfo().get("beginner").get("2")[i]);
        }
        assertEquals("1", app().getMoves());
        assertEquals("1", app().getHelpUsed());
        // hintUsed took one hint, so 9 are left after the reload.
        assertEquals(9, app().getHints());

        // Reset keeps the ideal count but clears the best count and sets hints to 10.
        app().reset();
        assertEquals(saved[0], app().getInfo().get("beginner").get("2")[0]);
        assertEquals(0, app().getInfo().get("beginner").get("2")[2]);
        assertEquals(10, app().getHints());

        // An empty data file loads as zero hints.
        writeFile("data.txt", "");
        app().load();
        assertEquals(0, app().getHints());
    }

    @Test
    public void statisticsTexts() throws Exception {
        app().load();
        long[] first = app().getInfo().get("beginner").get("1");
        long[] second = app().getInfo().get("beginner").get("2");
        first[2] = 1;
        // The total time of 3540000 ms shows as 59 min, and the only best time shows as 30 sec.
        first[3] = 3540000;
        first[4] = 30000;
        assertEquals("59 min", app().getTime());
        assertEquals("30 sec", app().getBestTime());
        second[2] = 2;
        second[3] = 60000;
        second[4] = 95000;
        // Adding 60000 ms gives 3600000, shown as 1 h, 0 min. The average (30000 + 95000) / 2 =
        // 62500 ms shows as 1 min, 2 sec, and best stays the smaller 30 sec.
        assertEquals("1 h, 0 min", app().getTime());
        assertEquals("1 min, 2 sec", app().getAverageTime());
        assertEquals("30 sec", app().getBestTime());
    }
}
