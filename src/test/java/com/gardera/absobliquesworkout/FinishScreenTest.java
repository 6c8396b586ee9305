/*
 * Robolectric tests of the screens reached from the finish screen: the reminder, the rate dialog,
 * sharing, feedback, going back to the start, and the analytics hits sent on finishing. Each test
 * runs a whole workout first through finish, so every button is tapped on a freshly reached finish
 * screen.
 */
package com.gardera.absobliquesworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TimePicker;

import com.gardera.absobliquesworkout.activities.RateAppDialog;
import com.gardera.absobliquesworkout.remindme.ReminderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FinishScreenTest extends AppTest {

    @Test
    public void reminderSetsADailyAlarmWhoseNotificationOpensTheApp() {
        // The reminder button on the finish screen opens ReminderActivity.
        Activity reminder = open(R.id.reminder_btn, ReminderActivity.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) reminder.getSystemService(Context.ALARM_SERVICE));
        TimePicker picker = (TimePicker) reminder.findViewById(R.id.time_picker);

        // 23:59 is still to come today, 00:00 has passed and comes tomorrow.
        for (int hour : new int[] {23, 0}) {
            picker.setCurrentHour(hour);
            picker.setCurrentMinute(hour == 23 ? 59 : 0);
            click(reminder.findViewById(R.id.set_reminder));

            // After the second setting there is still one alarm, showing that the new time
            // replaced the old one.
            assertEquals(1, alarms.getScheduledAlarms().size());
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
            // The trigger is always in the future and never more than a day away, whether the time
            // fell today or tomorrow.
            assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(hour == 23 ? 59 : 0, at.get(Calendar.MINUTE));
        }
        // The shown text follows the last time set.
        assertEquals("Daily reminder at 00:00", text(reminder, R.id.reminder_time));

        // Firing the alarm sends the broadcast to AlarmReceiver; settle lets it run and post its
        // notification.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle();
        NotificationManager notifications =
                (NotificationManager) reminder.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // A tap on the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void rateNowOpensTheStorePageAndLaterOnlyCloses() {
        // The finish screen's yes button opens the rate dialog.
        Activity rate = open(R.id.yes_btn, RateAppDialog.class);
        click(rate.findViewById(R.id.rate_now));
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market intent is the one recorded, so the web-page fallback is not taken here.
        assertEquals("market://details?id=com.gardera.absobliquesworkout", store.getDataString());
        assertTrue(rate.isFinishing());

        // A second workout gives a fresh dialog, since the first one has finished.
        rate = open(R.id.yes_btn, RateAppDialog.class);
        click(rate.findViewById(R.id.later));
        // Later starts no screen; it only closes the dialog.
        assertNull(shadowOf(rate).getNextStartedActivity());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void shareFeedbackMainAndAnalytics() throws InterruptedException {
        MainActivity main = finish();
        // Analytics in dry run only logs its hits; these check a custom dimension, an event whose
        // action and category are FinishWorkout, and the tracking id from the tracker
        // configuration.
        assertTrue(sentHit("cd=Image~16842755, cid="));
        assertTrue(sentHit("ea=FinishWorkout, ec=FinishWorkout"));
        assertTrue(sentHit("tid=UA-00000000-0"));

        click(main.findViewById(R.id.share_btn));
        // Sharing goes through a chooser, so the share intent itself is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.gardera.absobliquesworkout"));

        click(main.findViewById(R.id.no_btn));
        // Feedback is also wrapped in a chooser; only its first recipient is checked.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        click(main.findViewById(R.id.main_btn));
        // The main button closes this activity and starts a new MainActivity.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a finish screen button and starts the screen that it asks for. */
    private Activity open(int button, Class<? extends Activity> expected) {
        // A new workout is run for each call, so each returned screen comes from its own finish
        // screen.
        MainActivity main = finish();
        click(main.findViewById(button));
        return started(main, expected);
    }
}
