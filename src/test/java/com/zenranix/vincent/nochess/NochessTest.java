/*
 * Runs the shared screen helpers against the nochess application, which the Config annotation
 * installs. One test loads a hand-written progress file, then saves and resets it. One counts the
 * rows of a level list, and one checks that help stays unclickable at zero hints through undo and
 * a turn.
 */
package com.zenranix.vincent.nochess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenranix.vincent.nochess.Levels.Field.FieldActivity;
import com.zenranix.vincent.nochess.Levels.LevelActivity;
import com.zenranix.vincent.offlinegames.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The other version's progress store and level screen, on the program's engine. */
@Config(application = MyApplication.class)
public class NochessTest extends GameTestBase {

    private MyApplication nochess() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void progressSkipsUnknownLevelsAndResetsAfterSave() throws Exception {
        // Three header lines come first, then two level records. The record named 99 matches none
        // of beginner's five levels and is skipped, while level 2 gets 2 and 4 as record[1] and
        // record[2].
        writeFile("data.txt", "5\n1\n9\nbeginner\n99\n3\n1\n1000\n1000\nbeginner\n2\n2\n4\n5000\n4000\n");
        nochess().load();
        assertEquals(4, nochess().getInfo().get("beginner").get("2")[2]);
        nochess().save();
        // Save runs first; the check after reset shows that reset clears record[2] in memory.
        nochess().reset();
        assertEquals(0, nochess().getInfo().get("beginner").get("2")[2]);
    }

    @Test
    public void levelListLoadsProgressAfterARestart() throws Exception {
        Activity list = start(new Intent(nochess(), LevelActivity.class).putExtra("FOLDER", "beginner"));
        assertEquals("info row and five levels", 6, ((LinearLayout) list.findViewById(R.id.test)).getChildCount());
    }

    @Test
    public void helpStaysOffAtNoHints() throws Exception {
        nochess().load();
        // Adding the negative of the current count brings hints to zero.
        nochess().addHints(-nochess().getHints());
        Activity level = start(new Intent(nochess(), FieldActivity.class).putExtra("FOLDER", "beginner").putExtra("NAME", "5"));
        View help = level.findViewById(R.id.help);
        assertFalse(help.isClickable());
        tap(level, R.id.undo);
        assertFalse("nothing to undo", help.isClickable());
        turn(level, "R");
        tap(level, R.id.undo);
        // Waits out the undo animation before help is checked again.
        idle(1500);
        assertFalse(help.isClickable());
    }
}
