/*
 * Runs when the daily alarm fires: it makes sure the notification channel exists, then posts a
 * reminder notification whose tap opens MainActivity.
 */
package com.gardera.absobliquesworkout.remindme;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.gardera.absobliquesworkout.MainActivity;
import com.gardera.absobliquesworkout.R;

/**
 * Posts the daily workout reminder that ReminderActivity schedules; a tap on it opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * On Android O and later the notification is shown through the channel with this id.
     */
    private static final String CHANNEL_ID = "workout_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel again with the same id does not add
        // a second one, so doing it on every alarm is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Workout reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each alarm.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The fixed id 1 makes a new reminder replace an earlier one still showing instead of
        // stacking; auto-cancel removes it once tapped.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Time for your abs workout!")
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
