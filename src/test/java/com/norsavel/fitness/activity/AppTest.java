/*
 * Drives the whole app under Robolectric as a user would. Each test starts the launcher activity,
 * taps rows and labelled controls, then builds the screen named by the intent the previous screen
 * started, and checks texts, visibility, timers and started intents. Time-based behaviour is
 * tested by advancing the paused main looper with idle, which runs each delayed task at its own
 * time, so countdowns and the stopwatch tick as they would on a device.
 */
package com.norsavel.fitness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norsavel.fitness.AppState;
import com.norsavel.fitness.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The app's jobs, each started from the launcher and tapped through the screens that the app
 * opens itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.norsavel.fitness.activity")
public class AppTest {

    @Before
    public void resetPosition() {
        // AppState fields are static and survive from one test to the next in the same process.
        // Resetting currentPosition keeps a test from starting at the workout an earlier test left
        // it on.
        AppState.currentPosition = 0;
    }

    /** Runs the main looper's tasks, each at its time, for that many milliseconds. */
    private static void idle(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        looper.idle();
        // A zero next-task time means nothing is queued. Running tasks one by one up to end lets a
        // timer that re-posts itself with a clock-based delay see the right time: idle(5000) from
        // uptime 1000 runs each task due by 6000 at its own time.
        while (looper.getNextScheduledTaskTime().toMillis() > 0 && looper.getNextScheduledTaskTime().toMillis() <= end) {
            looper.runToNextTask();
        }
        // This step moves the clock to exactly end even when no task is due there; the difference
        // is never negative, because no task past end was run.
        looper.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()));
    }

    /** Lets the drawer's slide run: it moves only as the screen is drawn. */
    private static void slide(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Forty frames 16 ms apart cover about 640 ms, which the tests expect to be enough for the
        // slide to finish.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Same launcher lookup as Launch: the activity is found from the manifest rather than named in
     * the test, and setup takes it through create, start and resume.
     */
    private static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The screen that the activity started last, set up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks
        // the next screen started, and building with that same intent hands its extras to the new
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tapRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // getView with no recycled view builds a fresh row, and clicking it runs the row's own
        // listener, not the ListView's item click.
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** Clicks the control that shows the text, as a user would. */
    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        // isShown rules out views under a hidden parent, so a label on a hidden panel is never
        // matched. Button extends TextView, so buttons match by caption. The search is depth-first
        // and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int seconds(StartStopWorkActivity run) {
        // Throws NumberFormatException unless the countdown shows a plain integer.
        return Integer.parseInt(text(run, R.id.txtCountDown));
    }

    /** Home, then the Abs category, its level 2, and that level's workout list. */
    private static WorkOutListByLevelActivity openLevelTwo() throws Exception {
        Activity main = launch();
        // Positions are zero-based: row 0 is the Abs category and row 1 is level 2.
        tapRow(main, R.id.listOfCategory, 0);
        LevelActivity levels = next(main, LevelActivity.class);
        tapRow(levels, R.id.listOfLevel, 1);
        return next(levels, WorkOutListByLevelActivity.class);
    }

    private static StartStopWorkActivity startWorkout() throws Exception {
        WorkOutListByLevelActivity list = openLevelTwo();
        click(list, "Start");
        return next(list, StartStopWorkActivity.class);
    }

    /** Done on each exercise, skipping each rest, up to the summary. */
    private static SummaryActivity finish(StartStopWorkActivity run) {
        for (int i = 0; i < run.workDetails.size(); i++) {
            click(run, "Done");
            // When Done has started a rest countdown, Skip ends it, so the next Done applies to
            // the next exercise.
            if (run.countDownTimer != null) {
                click(run, "Skip");
            }
        }
        return next(run, SummaryActivity.class);
    }

    @Test
    public void homeShowsTitleWelcomeAndCategoriesFromTheCopiedDatabase() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        assertEquals("WorkOut", text(main, R.id.txtActivityTitle));
        assertEquals("WELCOME TO WORKOUT", text(main, R.id.txtWelcome));
        ListView categories = main.findViewById(R.id.listOfCategory);
        // Four category rows are expected from the copied database, and row 3's name keeps its
        // line break.
        assertEquals(4, categories.getAdapter().getCount());
        View row = categories.getAdapter().getView(3, null, categories);
        assertEquals("Shoulder\nWorkOut", ((TextView) row.findViewById(R.id.txtCategoryName)).getText().toString());
        // Application.onCreate sets dbPath, so the test checks the copy at the same place the app
        // opens it.
        assertTrue(new File(AppState.dbPath + AppState.dbName).length() > 0);
    }

    @Test
    public void sideMenuOpensClosesSharesRatesAndExits() throws Exception {
        Activity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        click(main, "Menu");
        slide(main);
        // Back with the drawer open closes the drawer instead of leaving the screen.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        slide(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());

        ListView menu = main.findViewById(R.id.listOfMenuItem);
        // Menu items by position: 1 shares the store link through a chooser, 2 opens the market
        // URI, 0 keeps the screen open and 3 finishes it.
        menu.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.norsavel.fitness",
                share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performItemClick(null, 2, 2);
        assertEquals(Uri.parse("market://details?id=com.norsavel.fitness"), shadowOf(main).getNextStartedActivity().getData());

        menu.performItemClick(null, 0, 0);
        assertFalse(main.isFinishing());
        menu.performItemClick(null, 3, 3);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateOpensTheWebLinkWithoutAMarketApp() throws Exception {
        Activity main = launch();
        // With activity checking on, starting an intent that nothing resolves throws. The market
        // URI therefore fails, and the app is expected to fall back to the web link, which
        // resolves to the fake browser added below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norsavel.fitness"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        ((ListView) main.findViewById(R.id.listOfMenuItem)).performItemClick(null, 2, 2);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        Activity main = launch();
        main.onBackPressed();
        assertEquals("Please click again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms lets the two-second window lapse, so the next back only shows the prompt again;
        // the back after it, 1000 ms later, falls inside the window and finishes.
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void categoryTapListsTenLevelsUnderItsName() throws Exception {
        Activity main = launch();
        tapRow(main, R.id.listOfCategory, 1);
        LevelActivity levels = next(main, LevelActivity.class);
        assertEquals("Arm WorkOut", text(levels, R.id.txtActivityTitle));
        ListView list = levels.findViewById(R.id.listOfLevel);
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(9, null, list);
        // Levels are labelled from 1, so the last row, position 9, reads Level 10.
        assertEquals("Level 10", ((TextView) row.findViewById(R.id.txtLevelNo)).getText().toString());
    }

    @Test
    public void levelTapListsTheLevelsWorkoutsFromTheDatabase() throws Exception {
        WorkOutListByLevelActivity list = openLevelTwo();
        assertEquals("LEVEL 2", text(list, R.id.txtLevelNo));
        assertEquals("Abs WorkOut", text(list, R.id.txtCategoryName));
        assertEquals("3 Workouts", text(list, R.id.txtWorkOutsNo));
        ListView workouts = list.findViewById(R.id.listOfWorkouts);
        View first = workouts.getAdapter().getView(0, null, workouts);
        View second = workouts.getAdapter().getView(1, null, workouts);
        assertEquals("Crunches", ((TextView) first.findViewById(R.id.txtWorkOutsName)).getText().toString());
        assertEquals("00:30", ((TextView) first.findViewById(R.id.txtTime)).getText().toString());
        assertEquals("x12", ((TextView) second.findViewById(R.id.txtTime)).getText().toString());
        assertEquals(3, list.workImages.get(0).size());
    }

    @Test
    public void workoutTapDescribesItAndPagesWithNextAndPrev() throws Exception {
        WorkOutListByLevelActivity list = openLevelTwo();
        tapRow(list, R.id.listOfWorkouts, 1);
        WorkDescriptionActivity description = next(list, WorkDescriptionActivity.class);
        assertEquals("2/3", text(description, R.id.txtNoOfWorkOut));
        click(description, "Next");
        assertEquals("3/3", text(description, R.id.txtNoOfWorkOut));
        click(description, "Next");
        // Next on the last workout and Prev on the first do not move past the ends, so three Prev
        // taps from 3/3 stop at 1/3.
        assertEquals("3/3", text(description, R.id.txtNoOfWorkOut));
        click(description, "Prev");
        click(description, "Prev");
        click(description, "Prev");
        assertEquals("1/3", text(description, R.id.txtNoOfWorkOut));
        assertEquals(0, description.viewPager.getCurrentItem());
        assertNotNull(find(description.viewPager, "Lie on your back, knees bent, and lift your shoulders towards your knees."));
        find(description.viewPager.getChildAt(0), "Video").performClick();
        // The video button's intent carries the workout's Video value under AppState.videoUrlKey.
        assertEquals("absCrunch01", shadowOf(description).getNextStartedActivity().getStringExtra(AppState.videoUrlKey));
    }

    @Test
    public void workoutRunsWithRestCountdownBetweenExercises() throws Exception {
        StartStopWorkActivity run = startWorkout();
        assertNotNull(find(run.doWorkPager, "Crunches"));
        assertNotNull(find(run.doWorkPager, "00:30"));
        assertEquals("Crunches", shadowOf(run.tts).getLastSpokenText());
        click(run, "Done");
        assertEquals(View.VISIBLE, run.findViewById(R.id.rltStopWork).getVisibility());
        assertEquals(1, run.stopWorkPager.getCurrentItem());
        // Five seconds into a rest that ends at 30 leaves about 25, and the progress bar has moved
        // at least 5 steps.
        idle(5000);
        // frames drawn on the way may hold a tick back by a few milliseconds
        assertTrue(seconds(run) == 25 || seconds(run) == 24);
        assertTrue(((ProgressBar) run.findViewById(R.id.progressBar)).getProgress() >= 5);
        // 26 more seconds pass the end of the rest at 30 s, so the screen is back on work, the
        // pager is on the second exercise, and the progress bar is full at 30.
        idle(26000);
        assertEquals(View.VISIBLE, run.findViewById(R.id.rltDoWork).getVisibility());
        assertEquals(View.GONE, run.findViewById(R.id.rltStopWork).getVisibility());
        assertEquals(30, ((ProgressBar) run.findViewById(R.id.progressBar)).getProgress());
        assertEquals(1, run.doWorkPager.getCurrentItem());
    }

    @Test
    public void pausedRestResumesWithTheTimeLeftAndSkipEndsIt() throws Exception {
        StartStopWorkActivity run = startWorkout();
        click(run, "Done");
        idle(3000);
        click(run, "Pause");
        AlertDialog pause = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        int left = seconds(run);
        idle(10000);
        // While the pause dialog shows, 10 s pass without the count changing.
        assertEquals(left, seconds(run));
        pause.findViewById(R.id.txtResume).performClick();
        assertFalse(pause.isShowing());
        idle(2000);
        // After resuming, 2 s of idling lower the count by at least one second and at most three.
        assertTrue(seconds(run) < left && seconds(run) >= left - 3);
        click(run, "Skip");
        assertEquals(View.VISIBLE, run.findViewById(R.id.rltDoWork).getVisibility());
        left = seconds(run);
        idle(30000);
        // Once Skip has ended the rest, 30 s pass without the countdown text changing, so no
        // countdown keeps running behind the work screen.
        assertEquals(left, seconds(run));
    }

    @Test
    public void timerShowsTwoDigitMinutes() throws Exception {
        StartStopWorkActivity run = startWorkout();
        idle(65000);
        // Minutes are zero-padded: 65 s shows 01:05 and 125 s shows 02:05, give or take a tick.
        assertTrue(text(run, R.id.txtTimer).startsWith("01:0"));
        idle(60000);
        assertTrue(text(run, R.id.txtTimer).startsWith("02:0"));
    }

    @Test
    public void stopwatchLeavesTheRestOutAcrossAPauseAndStopsWithTheScreen() throws Exception {
        WorkOutListByLevelActivity list = openLevelTwo();
        click(list, "Start");
        ActivityController<StartStopWorkActivity> controller = Robolectric.buildActivity(
                StartStopWorkActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        StartStopWorkActivity run = controller.get();
        idle(3000);
        click(run, "Done");
        idle(10000);
        // another screen, such as the video, opens during the rest
        controller.pause().resume();
        click(run, "Skip");
        idle(1000);
        String shown = text(run, R.id.txtTimer);
        // 3 s of work plus 1 s after Skip gives 00:04, or 00:03 if a tick lags; the 10 s rest and
        // the pause and resume during it add nothing.
        assertTrue(shown, shown.equals("00:03") || shown.equals("00:04"));

        controller.pause().stop().destroy();
        ((TextView) run.findViewById(R.id.txtTimer)).setText("");
        // After destroy, the stopwatch is expected not to write the label again, so the cleared
        // text stays empty for 2 s.
        idle(2000);
        assertEquals("", text(run, R.id.txtTimer));
    }

    @Test
    public void prevSoundDescriptionAndVideoControls() throws Exception {
        StartStopWorkActivity run = startWorkout();
        // Prev is hidden on the first exercise, shows once the second is reached, and hides again
        // after going back.
        assertEquals(View.GONE, run.findViewById(R.id.imgPrev).getVisibility());
        click(run, "Done");
        click(run, "Skip");
        click(run, "Prev");
        assertEquals(0, run.doWorkPager.getCurrentItem());
        assertEquals(View.GONE, run.findViewById(R.id.imgPrev).getVisibility());
        click(run, "Skip");

        run.findViewById(R.id.imgSound).performClick();
        // The first tap turns sound off; the second turns it back on and speaks the current
        // exercise's name again.
        assertTrue(run.soundOff);
        run.findViewById(R.id.imgSound).performClick();
        assertEquals("Crunches", shadowOf(run.tts).getLastSpokenText());

        click(run, "Info");
        AlertDialog description = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(description.getWindow().getDecorView(), "Lie on your back, knees bent, and lift your shoulders towards your knees."));
        description.findViewById(R.id.btnVideo).performClick();
        // The description dialog's video button closes the dialog before opening the player with
        // the workout's video value.
        assertFalse(description.isShowing());
        assertEquals("absCrunch01", next(run, VideoPlayerActivity.class).getIntent().getStringExtra(AppState.videoUrlKey));

        click(run, "Back");
        next(run, WorkOutListByLevelActivity.class);
        // Back opens the workout list and finishes the running screen.
        assertTrue(run.isFinishing());
    }

    @Test
    public void lastDoneOpensTheSummaryWhichSharesRetriesAndGoesBack() throws Exception {
        StartStopWorkActivity run = startWorkout();
        idle(3000);
        SummaryActivity summary = finish(run);
        assertEquals("2", text(summary, R.id.txtLevelNo));
        assertEquals("3", text(summary, R.id.txtTotalNoOfLevel));
        // The duration counts only the 3 s before the first Done, since every rest was skipped at
        // once; the summary shows 2 for the level and 3 for the total.
        assertEquals("00:03", text(summary, R.id.txtDurationTime));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both storage permissions granted, Share is expected to save a JPEG named from
        // category and level under the app's files folder, and send it as a content URI.
        click(summary, "Share");
        idle(100);
        Intent share = shadowOf(summary).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        File jpeg = new File(summary.getFilesDir(), "WorkOut/Abs_Level_2.jpg");
        assertTrue(jpeg.length() > 0);

        // Try Again restarts the same level with its three workouts, and back from the summary
        // returns to the workout list.
        click(summary, "Try Again");
        StartStopWorkActivity again = next(summary, StartStopWorkActivity.class);
        assertEquals(3, again.workDetails.size());
        summary.onBackPressed();
        assertNotNull(next(summary, WorkOutListByLevelActivity.class));
    }

    @Test
    public void shareAsksForStoragePermissionFirst() throws Exception {
        SummaryActivity summary = finish(startWorkout());
        click(summary, "Share");
        idle(100);
        // Without the grants, Share only asks for permission with request code 111 and writes no
        // folder.
        assertEquals(111, shadowOf(summary).getLastRequestedPermission().requestCode);
        assertFalse(new File(summary.getFilesDir(), "WorkOut").exists());
    }

    @Test
    public void videoScreenCuesTheWorkoutsVideo() throws Exception {
        StartStopWorkActivity run = startWorkout();
        click(run, "Video");
        VideoPlayerActivity video = next(run, VideoPlayerActivity.class);
        // The test reads the player fragment's root view as a TextView and expects it to show the
        // cued video value.
        assertEquals("absCrunch01", ((TextView) video.playerFragment.getView()).getText().toString());
    }
}
