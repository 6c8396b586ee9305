/*
 * Shows the two workout timing settings, the countdown length and the rest between sets, and lets
 * the user change them. onCreate reads both values as strings from the default SharedPreferences
 * under "countDownValue" and "restSetValue", falling back to "60" and "10", and shows them with a
 * " Secs" suffix. selectCountdownTime and selectRestSet each open a one-choice dialog; the picked
 * string is saved under the same key and the matching label is refreshed. Opening the screen also
 * sends one screen-view hit and one "SettingsActivity" event through the application's default
 * Tracker.
 */
package com.gardera.absobliquesworkout.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.gardera.absobliquesworkout.AnalyticsApplication;
import com.gardera.absobliquesworkout.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SettingsActivity  extends AppCompatActivity {

    Toolbar mToolbar;

    private Tracker mTracker;

    SharedPreferences countDownValue;
    public TextView countDownTxt;
    SharedPreferences.Editor countDownValue_editor;
    /**
     * Fallback shown when "countDownValue" has never been saved; after a pick it also holds the
     * last chosen string.
     */
    String defaultValue = "60";

    SharedPreferences restSetValue;
    public TextView restSetTxt;
    SharedPreferences.Editor restSetValue_editor;
    /**
     * Same role as defaultValue, for the "restSetValue" key.
     */
    String defaultValue2 = "10";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        //analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The Tracker comes from the application object, so the cast assumes the manifest declares
        // AnalyticsApplication as the app class.
        mTracker = application.getDefaultTracker();


        Log.i("MainFrag", "Setting screen name: " + android.R.attr.name);
        mTracker.setScreenName("Image~" + android.R.attr.name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Send an event
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("SettingsActivity")
                .setAction("SettingsActivity")
                .build());

        // Find the toolbar view inside the activity layout
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setTitle("Setings");
        // setTitle is called before setSupportActionBar so the toolbar picks up that title once it
        // becomes the action bar.
        setSupportActionBar(mToolbar);

        // Shows the up arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);

        //Countown textview
        countDownValue = PreferenceManager.getDefaultSharedPreferences(this);
        countDownTxt = (TextView) findViewById(R.id.countdouwn);
        // On first run nothing is stored, so the label reads "60 Secs".
        countDownTxt.setText(countDownValue.getString("countDownValue", defaultValue) + " Secs");

        restSetValue = PreferenceManager.getDefaultSharedPreferences(this);
        restSetTxt = (TextView) findViewById(R.id.restset);
        restSetTxt.setText(restSetValue.getString("restSetValue", defaultValue2) + " Secs");
    }

    //Choose CountDown time
    public void selectCountdownTime(View v) {

        // Choices run from 15 to 120 in steps of 15; they are stored as strings, so picking index
        // 3 saves "60".
        final String[] items = new String[] { "15","30", "45", "60", "75", "90", "105", "120" };

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select CountDown Time");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                defaultValue = items[which];

                countDownValue = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                countDownValue_editor = countDownValue.edit();
                countDownValue_editor.putString("countDownValue", defaultValue);
                // commit writes to disk before returning, so the value is stored by the time the
                // dialog closes.
                countDownValue_editor.commit();

                // Reads the value back through the preferences, so the label always matches what
                // is stored.
                countDownTxt.setText(countDownValue.getString("countDownValue", defaultValue) + " Secs");
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    public void selectRestSet(View v) {

        // Rest choices run from 5 to 30 in steps of 5; for example, index 1 saves "10".
        final String[] items2 = new String[] { "5", "10", "15", "20", "25", "30"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Rest Set");
        builder.setItems(items2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                defaultValue2 = items2[which];

                restSetValue = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                restSetValue_editor = restSetValue.edit();
                restSetValue_editor.putString("restSetValue", defaultValue2);
                restSetValue_editor.commit();

                restSetTxt.setText(restSetValue.getString("restSetValue", defaultValue2) + " Secs");

            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }



}
