/*
 * Lets the person pick a time and turns it into a daily repeating alarm that fires AlarmReceiver.
 * The chosen time is also kept in shared preferences as display text, so the screen shows the
 * current reminder when it is opened again.
 */
package com.gardera.absobliquesworkout.remindme;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gardera.absobliquesworkout.R;

import java.util.Calendar;

/**
 * The person picks a time of day; a daily alarm then has AlarmReceiver post the workout reminder.
 */
public class ReminderActivity extends AppCompatActivity {

    /**
     * Preference key of the text showing the current reminder, not of the alarm itself.
     */
    private static final String REMINDER_TIME = "reminderTime";

    private SharedPreferences preferences;
    private TextView reminderTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        reminderTime = (TextView) findViewById(R.id.reminder_time);
        // Before any reminder has been set there is no saved text, so the default is shown.
        reminderTime.setText(preferences.getString(REMINDER_TIME, "No reminder set"));

        final TimePicker timePicker = (TimePicker) findViewById(R.id.time_picker);
        findViewById(R.id.set_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReminder(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            }
        });
    }

    /**
     * Repeats daily from the next time the clock shows hour:minute, today or else tomorrow. A new
     * time replaces the one set before.
     */
    private void setReminder(int hour, int minute) {
        // Starts from now so that the date is today; only the time of day is replaced.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // A time already passed today moves to tomorrow: at 14:00, picking 09:30 gives 09:30
        // tomorrow. Picking the current minute also moves, since seconds are zeroed and that
        // moment is not after now.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Same request code, same intent and FLAG_UPDATE_CURRENT give the same PendingIntent each
        // time, so setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0,
                new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; INTERVAL_DAY repeats it every 24
        // hours.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, reminder);

        // %02d pads to two digits, so 9 and 5 give "Daily reminder at 09:05".
        String text = String.format("Daily reminder at %02d:%02d", hour, minute);
        // apply() writes asynchronously; the saved text is what onCreate shows next time.
        preferences.edit().putString(REMINDER_TIME, text).apply();
        reminderTime.setText(text);
    }
}
