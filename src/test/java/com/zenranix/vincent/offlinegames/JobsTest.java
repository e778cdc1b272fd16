/*
 * Drives each screen of the app from a launch or a direct intent through GameTestBase's start,
 * tap, next and turn helpers, then checks texts, rows, stars, block cells and saved files.
 * Progress enters through data.txt, written before launch so the app loads it, or through the
 * in-memory records from getInfo. In those records index 0 is the ideal count, 1 the stars, 2 the
 * best count (0 while unsolved), and 3 and 4 are times in milliseconds. Turns idle 2500 ms and
 * undo or reset 1500 ms, so animations finish before blocks are read.
 */
package com.zenranix.vincent.offlinegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.zenranix.vincent.offlinegames.Levels.Field.FieldActivity;
import com.zenranix.vincent.offlinegames.Levels.LevelActivity;
import com.zenranix.vincent.offlinegames.Levels.LevelDificultyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/** One test per job of the app, driven through its screens. */
public class JobsTest extends GameTestBase {

    /**
     * This is data.txt in the save format: three header values (the first two show on the
     * statistics screen as 42 moves and 7 hints), then each level's folder, name and record[1] to
     * record[4]. Beginner 1 has 3 stars and best 1; beginner 2 has 2 stars and best 2. Statistics
     * therefore show 120000 + 60000 = 180000 ms as "3 min", (95000 + 60000) / 2 = 77500 ms as "1
     * min, 17 sec", and the smaller 60000 as "1 min, 0 sec".
     */
    private static final String BEGINNER_1_AND_2_SOLVED = "42\n7\n3\n"
            + "beginner\n1\n3\n1\n120000\n95000\n"
            + "beginner\n2\n2\n2\n60000\n60000\n";

    /**
     * Returns only the first line, which is enough here: the move count at the top of data.txt or
     * the single flag in rated.txt.
     */
    private String readFile(String name) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app().openFileInput(name)))) {
            return reader.readLine();
        }
    }

    @Test
    public void launcherOpensStartScreen() throws Exception {
        // launch() resolves the package's launcher intent, so this also checks which screen the
        // app opens on.
        Activity start = launch();
        assertTrue(start instanceof StartActivity);
        assertEquals("Levels", text(start, R.id.levels_text));
        assertEquals("Statistics", text(start, R.id.statistics_text));
        assertEquals("Options", text(start, R.id.options_text));
        assertTrue(start.findViewById(R.id.play_start).isShown());
    }

    @Test
    public void playOpensFirstUnsolvedLevelOrBeginnerOne() throws Exception {
        writeFile("data.txt", BEGINNER_1_AND_2_SOLVED);
        Activity start = launch();
        // With beginner 1 and 2 solved, play skips to the first unsolved level, #3.
        tap(start, R.id.play_start);
        Activity level = next(start);
        assertEquals("#3", text(level, R.id.level_text));
        assertEquals("BEGINNER", text(level, R.id.dificulty));

        // Setting every best count to 5 in memory leaves no unsolved level, so play falls back to
        // beginner #1; the start activity is reused and simply queues a new intent.
        for (String folder : app().getFolders()) {
            for (long[] record : app().getInfo().get(folder).values()) {
                record[2] = 5;
            }
        }
        tap(start, R.id.play_start);
        level = next(start);
        assertEquals("#1", text(level, R.id.level_text));
        assertEquals("BEGINNER", text(level, R.id.dificulty));
    }

    @Test
    public void difficultyListShowsFoldersAndOpensTheirLevels() throws Exception {
        writeFile("data.txt", BEGINNER_1_AND_2_SOLVED);
        Activity start = launch();
        tap(start, R.id.levels_text);
        Activity list = next(start);
        assertTrue(list instanceof LevelDificultyActivity);
        LinearLayout rows = list.findViewById(R.id.start);
        String[] names = {"Beginner", "Intermediate", "Advanced", "Expert"};
        for (int i = 0; i < 4; i++) {
            // Child 0 is not a folder row, so folder i sits at i + 1; only beginner has two of its
            // five levels solved.
            View row = rows.getChildAt(i + 1);
            assertEquals(names[i], text(row, R.id.name_level_dificulty));
            assertEquals(i == 0 ? "2 / 5" : "0 / 5", text(row, R.id.size_level_dificulty));
            // The row background is a LayerDrawable whose first layer carries the folder's main
            // colour as an SRC_ATOP filter.
            assertEquals(new PorterDuffColorFilter(app().getMainColor(app().getFolders()[i]), PorterDuff.Mode.SRC_ATOP),
                    ((LayerDrawable) row.getBackground()).getDrawable(0).getColorFilter());
        }
        // Child 2 is the second folder, intermediate; the started intent is read rather than run.
        tap(rows.getChildAt(2));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("intermediate", opened.getStringExtra("FOLDER"));

        tap(list, R.id.back);
        assertTrue(next(list) instanceof StartActivity);
    }

    @Test
    public void levelListShowsEachLevelAndOpensIt() throws Exception {
        writeFile("data.txt", BEGINNER_1_AND_2_SOLVED);
        Activity start = launch();
        tap(start, R.id.levels_text);
        Activity folders = next(start);
        // Child 1 is the beginner row.
        tap(((LinearLayout) folders.findViewById(R.id.start)).getChildAt(1));
        Activity list = next(folders);
        assertEquals("Beginner", text(list, R.id.level_text));
        LinearLayout rows = list.findViewById(R.id.test);
        // A header row plus the folder's five levels.
        assertEquals(6, rows.getChildCount());
        View first = rows.getChildAt(1);
        assertEquals("1", text(first, R.id.name));
        assertEquals("1", text(first, R.id.ideal_level));
        assertEquals("1", text(first, R.id.best_level));
        // Stars follow the records: 3 for level 1, 2 for level 2 and none for the unsolved level
        // 3.
        assertEquals(3, stars(first.findViewById(R.id.stars)));
        assertEquals(2, stars(rows.getChildAt(2).findViewById(R.id.stars)));
        assertEquals(0, stars(rows.getChildAt(3).findViewById(R.id.stars)));

        // Row 3 opens level 3 and passes folder and level name as extras.
        tap(rows.getChildAt(3));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(FieldActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("beginner", opened.getStringExtra("FOLDER"));
        assertEquals("3", opened.getStringExtra("NAME"));

        tap(list, R.id.back);
        assertTrue(next(list) instanceof LevelDificultyActivity);
    }

    @Test
    public void turnsTurnTheFieldAndDropTheBlocks() throws Exception {
        // Beginner 5 is a four-column field with one block at column 3, row 0, with the field
        // turned to 90 degrees.
        Activity level = openLevel("beginner", 5);
        assertEquals("3,0", blocks(level, 4));
        // One left turn from 90 degrees ends at 0, and the block falls to the bottom row at 3,3.
        turn(level, "L");
        assertEquals(0f, rotation(level), 0f);
        assertEquals("3,3", blocks(level, 4));
        turn(level, "R");
        assertEquals(90f, rotation(level), 0f);
        // Both the level's counter and the app-wide move count, a string, count the two turns.
        assertEquals("2", text(level, R.id.counter));
        assertEquals("2", app().getMoves());
    }

    @Test
    public void blockThroughTheGoalWinsTheLevel() throws Exception {
        Activity level = openLevel("beginner", 5);
        // Two left turns bring the block to the bottom-left corner without a win; the right turn
        // after them wins.
        turn(level, "LL");
        assertEquals("0,3", blocks(level, 4));
        assertEquals(View.GONE, level.findViewById(R.id.level_won).getVisibility());
        turn(level, "R");
        assertTrue(level.findViewById(R.id.level_won).isShown());
        assertEquals(3, stars(level.findViewById(R.id.stars_won)));
        assertEquals("3", text(level, R.id.best_won));
        assertEquals("3", text(level, R.id.moves_won));
        // The win panel reports 3 stars for 3 moves, and the hint count shows 11.
        assertEquals("11 hints", text(level, R.id.hint_count));

        tap(level, R.id.dimmer);
        assertFalse(level.findViewById(R.id.level_won).isShown());
        // Leaving with back stores the win: stars in record[1], the best count in record[2] and a
        // time above zero in record[4].
        tap(level, R.id.back);
        long[] record = app().getInfo().get("beginner").get("5");
        assertEquals(3, record[1]);
        assertEquals(3, record[2]);
        assertTrue(record[4] > 0);
    }

    @Test
    public void undoTakesBackTheLastTurn() throws Exception {
        Activity level = openLevel("beginner", 5);
        // Undo before any turn changes nothing.
        tap(level, R.id.undo);
        idle(1500);
        assertEquals("3,0", blocks(level, 4));
        assertEquals("0", text(level, R.id.counter));
        turn(level, "LL");
        // Undo after two left turns returns to the state after the first one: block at 3,3, field
        // at 0 degrees, counter 1.
        tap(level, R.id.undo);
        idle(1500);
        assertEquals("3,3", blocks(level, 4));
        assertEquals(0f, rotation(level), 0f);
        assertEquals("1", text(level, R.id.counter));
    }

    @Test
    public void resetTakesBackEveryTurn() throws Exception {
        Activity level = openLevel("beginner", 5);
        turn(level, "LLL");
        // Reset after three turns restores the opening: block at 3,0, field at 90 degrees, counter
        // 0.
        tap(level, R.id.reset);
        idle(1500);
        assertEquals("3,0", blocks(level, 4));
        assertEquals(90f, rotation(level), 0f);
        assertEquals("0", text(level, R.id.counter));
    }

    @Test
    public void helpPlaysTheNextTurnOfTheSolution() throws Exception {
        Activity level = openLevel("beginner", 5);
        // Help plays the solution's first turn, a left turn, and spends one hint (shown as 9),
        // while the app counts one help use.
        tap(level, R.id.help);
        idle(2500);
        assertEquals(0f, rotation(level), 0f);
        assertEquals("3,3", blocks(level, 4));
        assertEquals("9 hints", text(level, R.id.hint_count));
        assertEquals("1", app().getHelpUsed());
    }

    @Test
    public void forwardAndBackwardOpenTheNeighbouringLevels() throws Exception {
        // Level 1 is the folder's first, so its backward button is gone; one right turn solves it.
        Activity level = openLevel("beginner", 1);
        assertEquals(View.GONE, level.findViewById(R.id.backward).getVisibility());
        turn(level, "R");
        // forward_won loads #2 in the same activity, and by then level 1's record is stored: 3
        // stars, best 1 and a time above zero.
        tap(level, R.id.forward_won);
        assertEquals("#2", text(level, R.id.level_text));
        long[] first = app().getInfo().get("beginner").get("1");
        assertEquals(3, first[1]);
        assertEquals(1, first[2]);
        assertTrue(first[4] > 0);
        // Three forward taps reach #5, the last level, whose forward button is gone.
        tap(level, R.id.forward);
        tap(level, R.id.forward);
        tap(level, R.id.forward);
        assertEquals("#5", text(level, R.id.level_text));
        assertEquals(View.GONE, level.findViewById(R.id.forward).getVisibility());
        tap(level, R.id.backward);
        assertEquals("#4", text(level, R.id.level_text));
        // Back from a level asks for the folder's level list.
        tap(level, R.id.back);
        Intent back = shadowOf(level).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("beginner", back.getStringExtra("FOLDER"));
    }

    @Test
    public void progressIsSavedOnPauseAndReadBack() throws Exception {
        Activity level = openLevel("beginner", 1);
        turn(level, "R");
        // Pausing the level's controller writes data.txt, whose first line is the move count, 1.
        controller.pause();
        assertEquals("1", readFile("data.txt"));
        // Spoiling the in-memory stars and then loading shows that the value comes back from the
        // file; the 11 hints were saved too.
        app().getInfo().get("beginner").get("1")[1] = 0;
        app().load();
        assertEquals(3, app().getInfo().get("beginner").get("1")[1]);
        assertEquals(1, app().getInfo().get("beginner").get("1")[2]);
        assertEquals(11, app().getHints());
    }

    @Test
    public void statisticsShowSavedProgressAfterRelaunch() throws Exception {
        writeFile("data.txt", BEGINNER_1_AND_2_SOLVED);
        Activity start = launch();
        tap(start, R.id.statistics_text);
        Activity statistics = next(start);
        assertEquals("Statistics", text(statistics, R.id.level_text));
        assertEquals("42", text(statistics, R.id.moves_statistic));
        assertEquals("7", text(statistics, R.id.hints_statistic));
        // Two of twenty levels (four folders of five) are solved, the stars add up to 3 + 2 = 5,
        // and the times are the sums worked out at BEGINNER_1_AND_2_SOLVED.
        assertEquals("2 / 20", text(statistics, R.id.solved_statistic));
        assertEquals("5", text(statistics, R.id.stars_statistic));
        assertEquals("3 min", text(statistics, R.id.time_statistics));
        assertEquals("1 min, 17 sec", text(statistics, R.id.time_average_statistics));
        assertEquals("1 min, 0 sec", text(statistics, R.id.time_best_statistics));
        tap(statistics, R.id.back);
        assertTrue(next(statistics) instanceof StartActivity);
    }

    @Test
    public void optionsShowAboutResetShareAndMore() throws Exception {
        writeFile("data.txt", BEGINNER_1_AND_2_SOLVED);
        Activity start = launch();
        tap(start, R.id.options_text);
        Activity options = next(start);
        assertEquals("Version 4.0", text(options, R.id.version));
        tap(options, R.id.about_button);
        assertTrue(options.findViewById(R.id.about).isShown());
        tap(options, R.id.dimmer);
        assertFalse(options.findViewById(R.id.about).isShown());

        // Reset asks first. Yes hides the question panel, clears solved levels to 0 / 20 and
        // rewrites data.txt with 0 moves.
        tap(options, R.id.reset_options);
        assertEquals("Reset all progress?", text(options, R.id.question));
        tap(options, R.id.yes);
        assertFalse(options.findViewById(R.id.control).isShown());
        assertEquals("0 / 20", app().getSolvedString());
        assertEquals("0", readFile("data.txt"));

        // Share starts a chooser that wraps an intent whose text is the store page address.
        tap(options, R.id.share_button);
        Intent chooser = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));

        // With activity checks off, more's first intent, which has the market scheme, is recorded
        // as started.
        tap(options, R.id.more_button);
        assertEquals("market", shadowOf(options).getNextStartedActivity().getData().getScheme());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for the https developer page and turning activity checks on leaves
        // the market intent unresolvable, so the https intent is the one recorded.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app()).checkActivities(true);
        tap(options, R.id.more_button);
        assertEquals("https", shadowOf(options).getNextStartedActivity().getData().getScheme());

        tap(options, R.id.back);
        assertTrue(next(options) instanceof StartActivity);
    }

    /**
     * Loads the records and marks every level solved (best count 1) except the named one, which is
     * set to 0, so the next win there is the twentieth solve.
     */
    private void solveAllBut(String folder, String name) {
        app().load();
        for (String f : app().getFolders()) {
            for (String n : app().getInfo().get(f).keySet()) {
                app().getInfo().get(f).get(n)[2] = f.equals(folder) && n.equals(name) ? 0 : 1;
            }
        }
    }

    @Test
    public void twentiethSolveAsksForRatingUntilRated() throws Exception {
        solveAllBut("beginner", "1");
        writeFile("rated.txt", "");
        turn(openLevel("beginner", 1), "R");
        // The twentieth solve shows a rating dialog; its negative button writes 0 to rated.txt and
        // leaves rated() false.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please rate", shadowOf(dialog).getTitle().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("0", readFile("rated.txt"));
        assertFalse(app().rated());

        // Solving the same level again keeps the count at twenty and asks again; the positive
        // button writes 1 and opens the store page.
        Activity level = openLevel("beginner", 1);
        turn(level, "R");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("1", readFile("rated.txt"));
        assertTrue(shadowOf(level).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        // Clearing Robolectric's dialog record lets the null check prove that no dialog follows
        // once the app is rated.
        ShadowAlertDialog.reset();
        turn(openLevel("beginner", 1), "R");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Reads FieldActivity's private mInterstitialAd by reflection. InterstitialAd sets its loaded
     * flag in loadAd and clears it in show, which then calls onAdClosed at once.
     */
    private boolean adLoaded(Activity level) throws Exception {
        Field ad = FieldActivity.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        return ((com.google.android.gms.ads.InterstitialAd) ad.get(level)).isLoaded();
    }

    @Test
    public void adShowsOnEvenSolvedCountEveryThreeMinutesOverWifi() throws Exception {
        // Moving the ad time back 181000 ms, three minutes and one second, puts the last ad
        // outside the three-minute gap.
        app().setAdTime(app().getAdTime() - 181000);
        long appStart = app().getAdTime();
        turn(openLevel("beginner", 1), "R");
        assertEquals("no Wi-Fi, no ad", appStart, app().getAdTime());

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity shadow now reports a connected Wi-Fi network, so the next
        // level loads its ad on start.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity level = openLevel("beginner", 1);
        assertTrue(adLoaded(level));
        turn(level, "R");
        // The win shows the ad and records a new ad time, and onAdClosed loads the next ad
        // straight away.
        long shown = app().getAdTime();
        assertNotEquals(appStart, shown);
        assertTrue("loads again after it is closed", adLoaded(level));

        // A third win within three minutes of the last ad leaves the ad time unchanged.
        turn(openLevel("beginner", 1), "R");
        assertEquals("not within three minutes", shown, app().getAdTime());
    }

    @Test
    public void daysCountSinceInstall() {
        // The install time is set three days (86400000 ms each) and one hour ago; the extra hour
        // keeps the count clear of a day boundary, so whole days come out as 3.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("com.zenranix.offlinegames").firstInstallTime =
                System.currentTimeMillis() - 3 * 86400000L - 3600000L;
        assertEquals(3, app().getDays());
    }
}
