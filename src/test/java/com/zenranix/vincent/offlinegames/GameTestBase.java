package com.zenranix.vincent.offlinegames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenranix.vincent.offlinegames.Levels.LevelActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

/** Starts screens the way the app does and taps their views the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    protected Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Activity launch() throws Exception {
        return start(app().getPackageManager().getLaunchIntentForPackage("com.zenranix.offlinegames"));
    }

    /** Starts the activity that the given one asked for last. */
    protected Activity next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    protected void tap(View view) {
        assertTrue("tappable", view.isShown() && view.isClickable());
        view.performClick();
        idle(0);
    }

    protected void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Counts the filled stars in a row of three star images. */
    protected int stars(Activity activity, int id) {
        LinearLayout row = activity.findViewById(id);
        int won = 0;
        for (int i = 0; i < 3; i++) {
            if (shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.mipmap.star_won) {
                won++;
            }
        }
        return won;
    }

    protected void writeFile(String name, String content) throws Exception {
        try (FileOutputStream out = app().openFileOutput(name, 0)) {
            out.write(content.getBytes());
        }
    }

    /** Opens a level from its folder's level list, as a tap on its row does. */
    protected Activity openLevel(String folder, int number) throws Exception {
        Activity list = start(new Intent(app(), LevelActivity.class).putExtra("FOLDER", folder));
        tap(((LinearLayout) list.findViewById(R.id.test)).getChildAt(number));
        return next(list);
    }

    /** Taps a turn button ('L' or 'R') per letter, letting each turn's animations finish. */
    protected void turn(Activity level, String turns) {
        for (char c : turns.toCharArray()) {
            tap(level, c == 'L' ? R.id.left : R.id.right);
            idle(2500);
        }
    }
}
