package com.zenranix.vincent.offlinegames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenranix.vincent.offlinegames.Levels.LevelActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;

/** Starts screens the way the app does and taps their views the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** The controller of the activity started last. */
    protected ActivityController<? extends Activity> controller;

    protected Activity start(Intent intent) throws Exception {
        // The intent must name its component, as launch and started intents do; Robolectric then
        // builds that class with the intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity up to resumed and visible, so its views are laid out before
        // tests read them.
        controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    protected Activity launch() throws Exception {
        return start(app().getPackageManager().getLaunchIntentForPackage("com.zenranix.offlinegames"));
    }

    /** Starts the activity that the given one asked for last. */
    protected Activity next(Activity from) throws Exception {
        // Takes the intent off the shadow's queue; with none queued, start fails on a null intent.
        return start(shadowOf(from).getNextStartedActivity());
    }

    protected void tap(View view) {
        // Fails on hidden or unclickable views instead of clicking what a user could not.
        assertTrue("tappable", view.isShown() && view.isClickable());
        view.performClick();
        // Runs only tasks due now; animations need a later idle with time.
        idle(0);
    }

    protected void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Counts the filled stars in a row of three star images. */
    protected int stars(View row) {
        int won = 0;
        for (int i = 0; i < 3; i++) {
            if (shadowOf(((ImageView) ((LinearLayout) row).getChildAt(i)).getDrawable()).getCreatedFromResId() == R.mipmap.star_won) {
                won++;
            }
        }
        return won;
    }

    protected void writeFile(String name, String content) throws Exception {
        // Mode 0 is MODE_PRIVATE, which replaces any earlier content.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, 0)) {
            out.write(content.getBytes());
        }
    }

    /** The field's rotation in degrees, as shown. */
    protected float rotation(Activity level) {
        return level.findViewById(R.id.field_edge).getRotation();
    }

    /** Block views' top-left corners in cells, e.g. "0,0 1,3". */
    protected String blocks(Activity level, int columns) {
        RelativeLayout field = level.findViewById(R.id.field);
        // Integer division: a minimum width of 300 over 4 columns gives 75, so x 225 maps to
        // column 3.
        float cell = field.getMinimumWidth() / columns;
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < field.getChildCount(); i++) {
            View block = field.getChildAt(i);
            cells.append(i == 0 ? "" : " ").append(Math.round(block.getX() / cell)).append(",").append(Math.round(block.getY() / cell));
        }
        return cells.toString();
    }

    /** Opens a level from its folder's level list, as a tap on its row does. */
    protected Activity openLevel(String folder, int number) throws Exception {
        Activity list = start(new Intent(app(), LevelActivity.class).putExtra("FOLDER", folder));
        // Child 0 is the info row, so level n is child n.
        tap(((LinearLayout) list.findViewById(R.id.test)).getChildAt(number));
        return next(list);
    }

    /** Taps a turn button ('L' or 'R') per letter, letting each turn's animations finish. */
    protected void turn(Activity level, String turns) {
        for (char c : turns.toCharArray()) {
            tap(level, c == 'L' ? R.id.left : R.id.right);
            // 2500 ms covers a turn and the drop after it; less leaves blocks mid-move.
            idle(2500);
        }
    }
}
