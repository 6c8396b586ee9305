/*
 * Builds the end-of-workout screen: when its view is created it resets the stored exercise index
 * to zero, wires six buttons, sends a screen view and an event to the analytics tracker, plays a
 * finishing sound and loads a banner ad. Each set* method looks its button up in rootView, so all
 * of them depend on the inflation at the top of onCreateView. The buttons restart the workout with
 * NextEX, relaunch the host activity, open the reminder or rating screens, or send share and
 * feedback intents through a chooser.
 */
package com.gardera.absobliquesworkout.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gardera.absobliquesworkout.AnalyticsApplication;
import com.gardera.absobliquesworkout.R;
import com.gardera.absobliquesworkout.activities.RateAppDialog;
import com.gardera.absobliquesworkout.remindme.ReminderActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Fragment shown when the workout is finished.
 */
public class FinishWorkout extends Fragment {

    /**
     * Assigned only by the matching set* methods; each click listener reaches the host through
     * getActivity() at click time.
     */
    private Button repeatbtn, mainrbtn, sharebtn, reminderbtn, nobtn, yesbtn;
    //Play  sound when frag get started
    private MediaPlayer workoutFinish = new MediaPlayer();

    /**
     * Null until onCreateView inflates the layout, so calling any set* method before that throws a
     * NullPointerException.
     */
    View rootView;
    private Tracker mTracker;

    public FinishWorkout() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
        //Toolbar changing text
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Abs & Obliques Workout");

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.finish_workout, container, false);

        //Reset ex_id and set up the repeat button
        setRepeatbtn();
        //setMainrbtn take you back to MainActivity
        setMainrbtn();
        // These calls can run in any order among themselves, since each binds only its own button.
        setSharebtn();
        setReminderbtn();
        setYesbtn();
        setNobtn();

        //Start Analytics Code
        AnalyticsApplication application = (AnalyticsApplication)getActivity().getApplication();
        // The cast requires the host application class to be AnalyticsApplication, otherwise it
        // throws ClassCastException.
        mTracker = application.getDefaultTracker();

        Log.i("MainFrag", "Setting screen name: " + android.R.attr.name);
        mTracker.setScreenName("Image~" + android.R.attr.name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Sent after the screen view; both hits are sent again each time the view is recreated,
        // for example when returning through the back stack.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("FinishWorkout")
                .setAction("FinishWorkout")
                .build());
        //End Analytics Code

        //Start create Sound code
        try {
            // create() returns an already-prepared player, so start() below needs no prepare(); it
            // replaces the player from the field initializer or an earlier view, released first.
            workoutFinish.release();
            workoutFinish = MediaPlayer.create(getActivity(), R.raw.workoutend);
            workoutFinish.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Frees the player once the sound ends; the field still holds it, and the
                    // release() at the top of the try releases it again before a later view
                    // replaces it.
                    workoutFinish.release();
                }
            });
        } catch (Exception e) {
            // A setup failure is only printed; start() below still runs on whatever player the
            // field then holds.
            e.printStackTrace();
        }
        workoutFinish.start();
        //End  sound code

        //set up for Banner Ad
        MobileAds.initialize(getContext().getApplicationContext(),
                            "ca-app-pub-0000000000000000/0000000000");
        // The finish_workout layout must contain a view with id adView.
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        return rootView;
    }

    /**
     * repeat the exercise itself.
     */
    public void setRepeatbtn(){
        //Change value of ex_id
        SharedPreferences.Editor editor =
                getActivity().getPreferences(Context.MODE_PRIVATE).edit();
        // Runs when the view is created, not on click, so the index is reset even if repeat is
        // never pressed; MainFragment writes the same key to 0 before starting NextEX.
        editor.putInt("exid_key", 0);
        // commit() writes synchronously, so the read just below already sees 0.
        editor.commit();

        // Read back only to log the stored value.
        int ex_id =
                getActivity().getPreferences(Context.MODE_PRIVATE).getInt("exid_key", 0);
        Log.d("MainActivity", "ex_id= " + ex_id);

        //start the workout again from the first exercise
        repeatbtn = (Button)rootView.findViewById(R.id.repeat_btn);

        repeatbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Begin the transaction
                final FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Replace the contents of the container with the new fragment
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                NextEX newFragment = new NextEX();
                // Replaces whatever fragment occupies R.id.container; with the back stack entry,
                // pressing back returns to this screen.
                transaction.replace(R.id.container, newFragment);
                transaction.addToBackStack(null);
                // Plain commit() throws if the activity has already saved its state, unlike the
                // commitAllowingStateLoss() used in MainFragment.
                transaction.commit();

            }
        });
    }

    /**
     * Opens the reminder screen.
     */
    public void setReminderbtn(){
        reminderbtn = (Button)rootView.findViewById(R.id.reminder_btn);

        reminderbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent reminderIntent = new Intent(getActivity(), ReminderActivity.class);
                startActivity(reminderIntent);
            }

        });
    }

    /**
     * Main screen
     */
    public void setMainrbtn(){
        mainrbtn = (Button)rootView.findViewById(R.id.main_btn);
        mainrbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Finishing the activity and starting it again with its own intent relaunches it
                // from scratch, which drops the fragment back stack and returns to the first
                // screen.
                getActivity().finish();
                startActivity(getActivity().getIntent());
            }

        });
    }

    /**
     * Shares a link to the app.
     */
    public void setSharebtn(){
        sharebtn = (Button)rootView.findViewById(R.id.share_btn);
        sharebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              //Start share code.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBodyText = "Check out Abs & Obliques Workout App, It really helps!";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        shareBodyText + " https://play.google.com/store/apps/details?id="  +
                                getActivity().getPackageName());
                // The chooser shows the app picker on every share, even when the user has set a
                // default for plain text.
                startActivity(Intent.createChooser(sharingIntent, "Shearing Option"));
            }

        });

    }
    /**
     * Opens RateAppDialog as a separate activity; nothing here waits for a result.
     */
    public void setYesbtn(){
        yesbtn = (Button)rootView.findViewById(R.id.yes_btn);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //Ask the user to rate the app
                Intent intent = new Intent(getActivity(), RateAppDialog.class);
                startActivity(intent);
            }

        });
    }
    /**
     * Builds the feedback email from string resources; EXTRA_EMAIL takes an array, here holding
     * one address.
     */
    public void setNobtn(){
        nobtn = (Button)rootView.findViewById(R.id.no_btn);
        nobtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //start Email code

                Intent _Intent = new Intent(android.content.Intent.ACTION_SEND);
                _Intent.setType("text/html");
                _Intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[] { getString(R.string.mail_feedback_email) });
                _Intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        getString(R.string.mail_feedback_subject));
                _Intent.putExtra(android.content.Intent.EXTRA_TEXT,
                        getString(R.string.mail_feedback_message));
                startActivity(Intent.createChooser(_Intent,
                        getString(R.string.title_send_feedback)));
            }

        });
    }

}
