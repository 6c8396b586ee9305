/*
 * Robolectric tests that drive MainActivity through the workout flow, from the rest screen
 * (NextEX) to the timed exercise (ExerciseFrag) and on to FinishWorkout. Each test starts through
 * AppTest helpers, steps the clock forward in seconds with wait, and reads the displayed
 * countdowns and labels as text. Together they check the pause, replay, skip, exit, drawer,
 * back-press, background, recreate and database-upgrade paths. The two local helpers answer the
 * latest dialog and turn countdown text into numbers.
 */
package com.gardera.absobliquesworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.gardera.absobliquesworkout.databases.DatabaseHelper;
import com.gardera.absobliquesworkout.fragments.ExerciseFrag;
import com.gardera.absobliquesworkout.fragments.FinishWorkout;
import com.gardera.absobliquesworkout.fragments.MainFragment;
import com.gardera.absobliquesworkout.fragments.NextEX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest extends AppTest {

    @Test
    public void beginWorkoutRestsThenRunsEachExercise() {
        MainActivity activity = begin(1);

        assertTrue(screen(activity) instanceof NextEX);
        assertEquals("Run in place", text(activity, R.id.ex_name));
        assertEquals("1/10", text(activity, R.id.ex_num));
        assertTrue(text(activity, R.id.ex_steps).startsWith("1. Stand tall"));
        assertEquals("Run in place", activity.getSupportActionBar().getTitle().toString());
        // With the default 10-second rest, the rest countdown already shows "09" when it first
        // appears.
        assertEquals("09", text(activity, R.id.timer));

        wait(10);
        assertTrue(screen(activity) instanceof ExerciseFrag);
        assertEquals("1/10", text(activity, R.id.ex_number));
        // The default exercise lasts 60 s, so one second in it shows "59".
        assertEquals("59", text(activity, R.id.ex_countdown));
        // Exercise time times the factor 10 of exercise 1.
        assertEquals("09:59", text(activity, R.id.remaining));

        wait(60);
        assertTrue(screen(activity) instanceof NextEX);
        assertEquals("Bicycle crunches", text(activity, R.id.ex_name));
        wait(10);
        // Nine exercises remain at 60 s each, which is 540 s or 09:00; one second into exercise 2
        // this shows 08:59.
        assertEquals("08:59", text(activity, R.id.remaining));
    }

    @Test
    public void workoutReachesTheFinishScreenAfterExerciseTen() {
        // The first value is the exercise time and the second is the rest time, so each loop pass
        // below is a 5 s rest followed by a 15 s exercise.
        setTimes("15", "5");
        MainActivity activity = begin(1);
        for (int exercise = 1; exercise <= 10; exercise++) {
            wait(5);
            assertEquals(exercise + "/10", text(activity, R.id.ex_number));
            wait(15);
        }
        assertTrue(screen(activity) instanceof FinishWorkout);
    }

    @Test
    public void settingsChangeBothCountdowns() {
        setTimes("30", "15");
        MainActivity activity = begin(1);
        // A 15 s rest shows "14" right away.
        assertEquals("14", text(activity, R.id.timer));
        wait(14);
        assertTrue(screen(activity) instanceof NextEX);
        wait(1);
        assertEquals("29", text(activity, R.id.ex_countdown));
        // A 30 s exercise times the factor 10 gives 300 s, or 05:00, which shows 04:59 one second
        // in.
        assertEquals("04:59", text(activity, R.id.remaining));
        wait(30);
        assertTrue(screen(activity) instanceof NextEX);
    }

    @Test
    public void exerciseControlsPauseResumeReplaySkipAndExit() {
        MainActivity activity = begin(1);
        // This is the 10 s rest plus 5 s into exercise 1.
        wait(15);
        FloatingActionButton playPause = (FloatingActionButton) activity.findViewById(R.id.fab_play_pause);

        click(playPause);
        String paused = text(activity, R.id.ex_countdown);
        // The whistle that began the exercise ends while it is paused.
        wait(60);
        assertEquals(paused, text(activity, R.id.ex_countdown));
        click(playPause);
        wait(2);
        assertEquals(seconds(paused) - 2, seconds(text(activity, R.id.ex_countdown)));

        click(activity.findViewById(R.id.fab_replay));
        wait(5);
        // After a replay the countdown stays at the full 60 and the total at 10:00 until play is
        // pressed again.
        assertEquals("60", text(activity, R.id.ex_countdown));
        assertEquals("10:00", text(activity, R.id.remaining));
        click(playPause);
        int resumed = seconds(text(activity, R.id.ex_countdown));
        // The check allows up to one second to pass between the click and the read.
        assertTrue(resumed >= 59);
        wait(2);
        assertEquals(resumed - 2, seconds(text(activity, R.id.ex_countdown)));

        click(activity.findViewById(R.id.exit));
        // Answering No leaves the countdown stopped, so it still reads the same 5 s later.
        answer(DialogInterface.BUTTON_NEGATIVE);
        String afterNo = text(activity, R.id.ex_countdown);
        wait(5);
        assertTrue(screen(activity) instanceof ExerciseFrag);
        assertEquals(afterNo, text(activity, R.id.ex_countdown));

        click(activity.findViewById(R.id.skip));
        assertEquals("Bicycle crunches", text(activity, R.id.ex_name));
        wait(10);

        click(activity.findViewById(R.id.exit));
        // Answering Yes closes this activity and starts a fresh MainActivity.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundsThatEndBeforeTheirScreenLetTheWorkoutGoOn() {
        // Every sound gets a 1000 ms length and no preparation delay, so each sound ends long
        // before its screen changes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = begin(1);
        wait(10);
        assertTrue(screen(activity) instanceof ExerciseFrag);
        // The three-second cue began at 3 s and has ended.
        wait(58);
        click(activity.findViewById(R.id.skip));
        assertEquals("Bicycle crunches", text(activity, R.id.ex_name));
        wait(3);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The second argument false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        wait(2);
        assertTrue(screen(activity) instanceof NextEX);
    }

    @Test
    public void twoSidedExercisesSwitchImagesAtHalfTime() {
        MainActivity activity = begin(4);
        for (int exercise = 4; exercise <= 10; exercise++) {
            // Each pass covers a 10 s rest, the first half of a 60 s exercise, and then its second
            // half.
            wait(10);
            View second = activity.findViewById(R.id.img2);
            assertEquals(View.GONE, second.getVisibility());
            wait(30);
            // Only exercises 5, 8 and 10 show img2 in place of img1 from the halfway mark on.
            boolean twoSided = exercise == 5 || exercise == 8 || exercise == 10;
            assertEquals("exercise " + exercise, twoSided ? View.VISIBLE : View.GONE, second.getVisibility());
            assertEquals(twoSided ? View.GONE : View.VISIBLE, activity.findViewById(R.id.img1).getVisibility());
            wait(30);
        }
    }

    @Test
    public void finishScreenResetsTheIndexSoRepeatStartsAtOne() {
        MainActivity activity = finish();
        // Repeat must start again at exercise 1, because the finish screen reset the exercise
        // index.
        click(activity.findViewById(R.id.repeat_btn));
        assertEquals("Run in place", text(activity, R.id.ex_name));
    }

    @Test
    public void theDrawerStopsTheCountdownUntilItClosesAndPlayResumes() {
        MainActivity activity = begin(1);
        // This is 2 s into exercise 1.
        wait(12);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        wait(1);
        String shown = text(activity, R.id.ex_countdown);
        wait(20);
        assertEquals(shown, text(activity, R.id.ex_countdown));

        drawer.closeDrawer(GravityCompat.START, false);
        FloatingActionButton playPause = (FloatingActionButton) activity.findViewById(R.id.fab_play_pause);
        click(playPause);
        // The first click pauses and the second resumes, which counting needs after the drawer
        // closes.
        click(playPause);
        wait(3);
        assertEquals(seconds(shown) - 3, seconds(text(activity, R.id.ex_countdown)));
    }

    @Test
    public void beginWorkoutAfterExitStartsAtExerciseOne() {
        MainActivity activity = begin(3);
        wait(10);
        click(activity.findViewById(R.id.exit));
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity relaunched = started(activity, MainActivity.class);
        // Lets the relaunched activity's startup work finish before its button is clicked.
        settle();
        click(relaunched.findViewById(R.id.begin_workout));
        // The workout was left at exercise 3, but a new start shows exercise 1.
        assertEquals("1/10", text(relaunched, R.id.ex_num));
    }

    @Test
    public void backFromTheRestScreenLeavesTheMainScreenShown() {
        MainActivity activity = begin(1);
        wait(3);
        activity.onBackPressed();
        // The wait runs past the 7 s left in the rest, so if the old rest timer kept running it
        // would still replace the main screen.
        wait(10);
        assertTrue(screen(activity) instanceof MainFragment);
        click(activity.findViewById(R.id.begin_workout));
        assertEquals("1/10", text(activity, R.id.ex_num));
    }

    @Test
    public void backFromAnExerciseRestsAgainBeforeThatExercise() {
        MainActivity activity = begin(1);
        wait(12);
        // Going back 2 s into an exercise returns to the rest screen for that same exercise.
        activity.onBackPressed();
        settle();
        assertTrue(screen(activity) instanceof NextEX);
        wait(60);
        assertTrue(screen(activity) instanceof ExerciseFrag);
        assertEquals("1/10", text(activity, R.id.ex_number));
    }

    @Test
    public void aNewerDatabaseVersionLeavesTheExercisesInPlace() {
        MainActivity activity = begin(1);
        activity.onBackPressed();
        settle();
        // The stored database is one version behind, as on a device before an update.
        SQLiteDatabase stored = SQLiteDatabase.openDatabase(activity.getDatabasePath(DatabaseHelper.DBNAME)
                .getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // With the stored version one lower, the helper's upgrade path runs the next time the
        // database opens, and the test expects exercise data to remain.
        stored.setVersion(DatabaseHelper.DBVERSION - 1);
        stored.close();
        click(activity.findViewById(R.id.begin_workout));
        wait(10);
        assertEquals("1/10", text(activity, R.id.ex_number));
    }

    @Test
    public void theWorkoutGoesOnWhileTheAppIsInTheBackground() {
        begin(1);
        controller.pause().stop();
        // 75 s covers the 10 s rest, the 60 s exercise, and 5 s of the next rest, all spent in the
        // background.
        wait(75);
        controller.start().resume();
        settle();
        assertEquals("Bicycle crunches", text(controller.get(), R.id.ex_name));
    }

    @Test
    public void backFromALaterRestScreenRunsThatExerciseAfterTheOneBefore() {
        MainActivity activity = begin(2);
        // From the rest screen for exercise 2, back shows exercise 1 again.
        activity.onBackPressed();
        settle();
        assertEquals("1/10", text(activity, R.id.ex_number));
        wait(60);
        // After exercise 1's 60 s, the rest screen for exercise 2 follows.
        assertEquals("2/10", text(activity, R.id.ex_num));
    }

    @Test
    public void aRecreatedScreenKeepsItsExercise() {
        begin(2);
        // The rebuilt activity must still show the rest screen for exercise 2, and back from it
        // still leads to exercise 1.
        controller.recreate();
        settle();
        assertEquals("2/10", text(controller.get(), R.id.ex_num));
        controller.get().onBackPressed();
        settle();
        assertEquals("1/10", text(controller.get(), R.id.ex_number));
    }

    private static void answer(int button) {
        // The button constants select the Yes (positive) or No (negative) choice on the most
        // recent AlertDialog.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    private static int seconds(String shown) {
        // The countdown shows seconds with a leading zero, so "09" gives 9. A value with a colon,
        // such as the remaining total, would throw NumberFormatException.
        return Integer.parseInt(shown);
    }
}
