package com.gardera.absobliquesworkout;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.gardera.absobliquesworkout.fragments.FinishWorkout;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host setup shared by the tests: analytics in dry run, and sound files that the shadow
 * MediaPlayer can play and players that check their state, as the app's own sounds on a device.
 */
public abstract class AppTest {

    @Before
    public void setUpHost() {
        // Animators end at once, as with animations off on a device: the looper moves the clock
        // on through a running animation's frames, and the rest ring runs as long as the rest.
        ValueAnimator.setDurationScale(0);
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
        // A player used in a state that a device refuses throws or reports an error, as there. The
        // check starts once create() has returned, since the shadow's create() sets the source in
        // a state that the check refuses.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> new Handler(Looper.getMainLooper())
                .post(() -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)));
    }

    /** The last started MainActivity's lifecycle, for tests that stop or recreate it. */
    protected ActivityController<MainActivity> controller;

    protected MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Starts the app, taps Begin Workout and skips on to the given exercise's rest screen. */
    protected MainActivity begin(int exercise) {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.begin_workout));
        for (int shown = 1; shown < exercise; shown++) {
            wait(10);
            click(activity.findViewById(R.id.skip));
        }
        return activity;
    }

    /** Runs the last exercise to the finish screen. */
    protected MainActivity finish() {
        MainActivity main = begin(10);
        wait(10);
        click(main.findViewById(R.id.skip));
        assertTrue(screen(main) instanceof FinishWorkout);
        return main;
    }

    static void setTimes(String countdown, String rest) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("countDownValue", countdown).putString("restSetValue", rest).commit();
    }

    static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets a tap take effect: the next frame runs, and the clock stays half a second clear of ticks. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        settle();
    }

    /** The screen that the last tap asked for, started from the intent it was asked with. */
    static Activity started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Whether analytics, in dry run, logged a hit holding the given part; it logs from its own thread. */
    static boolean sentHit(String part) throws InterruptedException {
        for (int tries = 0; tries < 100; tries++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                if (item.msg.startsWith("Dry run enabled. Would have sent hit") && item.msg.contains(part)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }
}
