/*
 * Runs one exercise screen of a timed workout: it loads the exercise for the stored ID, then
 * drives two CountDownTimers together, one for the exercise length taken from the countDownValue
 * setting and one for the workout's remaining time, which is that length times the exercise's
 * tr_factor. Each tick of the exercise timer updates the display, plays the three-second and
 * half-time cues and, for exercises 5, 8 and 10, swaps to the second-side animation. Pause,
 * replay, info, video and exit each stop both timers through canselTimer() and rebuild the cue
 * players through setMedia(), while mMillisUntilFinish and rMillisUntilFinish hold the point to
 * resume from. When the exercise timer ends or skip is pressed, the fragment is replaced by the
 * rest screen or, after exercise 10, by the finish screen.
 */
package com.gardera.absobliquesworkout.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardera.absobliquesworkout.R;
import com.gardera.absobliquesworkout.activities.ExercisesInfoActivity;
import com.gardera.absobliquesworkout.activities.VideoActivity;
import com.gardera.absobliquesworkout.databases.DataHolderClass;
import com.gardera.absobliquesworkout.databases.DatabaseHelper;
import com.gardera.absobliquesworkout.models.ExerciseInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

/**
 * A support-library Fragment that expects an AppCompatActivity host with an action bar and a view
 * with the ID container, which the navigation transactions replace.
 */
public class ExerciseFrag extends Fragment {

    /**
     * Counts down the current exercise. It is rebuilt on each start or resume and set to null by
     * canselTimer(), so it is null while paused.
     */
    public CountDownTimer mCountDownTimer;
    /**
     * Counts down the workout time shown in remaining_time; it is always created and cancelled
     * together with mCountDownTimer.
     */
    public CountDownTimer rCountDownTimer;
    private View rootView;
    private DatabaseHelper mDBHelper;
    /**
     * Milliseconds left on each timer as of the last tick. New timers start from these values, so
     * they are the resume points after a pause; replay and each new view reset them to the full
     * lengths.
     */
    private Long mMillisUntilFinish, rMillisUntilFinish;
    /**
     * Both timers tick once a second.
     */
    private final long interval = 1000;
    private ExerciseInfo exerciseInfo;
    /**
     * Tags for the play/pause button: PLAY_ICON while the timers are stopped, PAUSE_ICON while
     * they run. Clicks compare the tag by reference, so only these two constants may be set as
     * tags.
     */
    private static final String PLAY_ICON = "playIcon";
    private static final String PAUSE_ICON = "pauseIcon";
    /**
     * The cue players are shared by the tick callbacks, the buttons and onDestroyView; whichever
     * object a field holds when a cue fires is the one that plays.
     */
    private MediaPlayer halfTimeSound = new MediaPlayer();
    private MediaPlayer endWhistle = new MediaPlayer();
    private MediaPlayer startWhistle = new MediaPlayer();
    private MediaPlayer countdown = new MediaPlayer();
    /**
     * Assigned in onCreateView and the setup methods it calls; the tick callbacks write to these
     * views.
     */
    public TextView countdown_timer, remaining_time, ex_number;
    public FloatingActionButton fab_play_pause, fab_replay;
    /**
     * img1 shows the exercise animation; img2 holds the second-side animation that exercises 5, 8
     * and 10 swap to at half time.
     */
    GifImageView img1;
    GifImageView img2;
    /**
     * countDownSetting holds the raw setting string; halfTimeLabel holds its midpoint label as
     * two digits.
     */
    String halfTimeLabel, countDownSetting;
    /**
     * Default shared preferences, read for the countDownValue setting.
     */
    SharedPreferences countDownValue;
    /**
     * Full lengths in milliseconds, kept so replay can reset the resume points.
     */
    private long startTimeCountDown, startTimeRemaining;
    /**
     * The switches handle IDs 1 to 10, and 10 is treated as the last exercise.
     */
    int ex_id;
    /**
     * Reused for each navigation; every transaction replaces the container and goes on the back
     * stack.
     */
    FragmentTransaction transaction;
    /**
     * A copy of the shared drawer state, refreshed on each tick and checked by nextEx().
     */
    boolean drawer_state;
    private LinearLayout exInfo;
    private ImageView skipbtn, exitbtn, videobtn;
    /**
     * The sound switch from the Switcher_Sound preferences.
     */
    boolean music_state;
    private ImageView musicbtn;

    /**
     * Runs before onCreateView and, on a return through Back, is not run again, so ex_id and
     * exerciseInfo stay those of this instance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The exercise is loaded here so onCreateView can use it for the title and timer lengths.
        // With no stored key, ex_id is 0. A screen restored after its activity was recreated keeps
        // its exercise.
        mDBHelper = new DatabaseHelper(getContext());

        // getPreferences gives the activity's own preference file, the same file nextEx() writes
        // exid_key to.
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        // The Bundle key is ex_id while the preference key is exid_key; onSaveInstanceState writes
        // the first and nextEx() writes the second.
        ex_id = savedInstanceState != null ? savedInstanceState.getInt("ex_id") : preferences.getInt("exid_key", 0);
        Log.d("ExerciseFrag", "ex_id= " + ex_id);

        // exerciseInfo supplies the title, the tr_factor multiplier and the number label used in
        // onCreateView.
        exerciseInfo = mDBHelper.getExerciseInfo(ex_id);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the ID is saved. The timer positions are not, so a recreated screen starts its
        // exercise from full length.
        outState.putInt("ex_id", ex_id);
    }

    /**
     * Builds the screen and starts the exercise at once. It runs again on the same instance when
     * Back returns here, which restarts both timers from their full lengths.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exerciseInfo.getName());

        // The inflated view is kept in rootView, which every setup method and the tick callbacks
        // search for their views.
        rootView = inflater.inflate(R.layout.fragment_exercise, container, false);

        countDownValue = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The setting holds whole seconds as a string, so "45" gives 45,000 ms; when it was never
        // set, 60 s is used.
        startTimeCountDown = Long.parseLong(countDownValue.getString("countDownValue", "60")) * 1000;
        // The remaining workout time is the exercise length times tr_factor; with 60 s and a
        // factor of 10 it is 600,000 ms, shown as 10:00.
        startTimeRemaining = startTimeCountDown * exerciseInfo.getTr_factor();
        // Resetting both resume points here means every new view, including one rebuilt after
        // Back, starts from the full lengths.
        mMillisUntilFinish = startTimeCountDown;
        rMillisUntilFinish = startTimeRemaining;
        countdown_timer = (TextView) rootView.findViewById(R.id.ex_countdown);
        // Placeholder text that the first tick overwrites, as is the one below for remaining_time.
        countdown_timer.setText("01:00");

        remaining_time = (TextView) rootView.findViewById(R.id.remaining);
        remaining_time.setText("10:00");

        // The order matters. halfTimeLabel must be set before the first tick compares against it.
        // fab_play_pause is only assigned in fabPlayPause(), which must run before it is used
        // below. The first ticks are posted to the main thread, so setMedia() still runs before
        // any cue can play.
        calculeHalftime();
        initCountTimer();
        initRemainingTimer();
        fabPlayPause();
        fabReplay();
        infoBtn();
        nextBackBtn();
        videoBtn();
        exitBtn();
        setMedia();
        initGif();

        // fabPlayPause() leaves the button in its stopped look, but the timers were already
        // started above, so the button is switched to its running state to match.
        fab_play_pause.setTag(PAUSE_ICON);
        fab_play_pause.setImageResource(R.drawable.ic_pause_white_24dp);


        ex_number = (TextView) rootView.findViewById(R.id.ex_number);
        ex_number.setText(exerciseInfo.getEx_number());
        // The start cue plays at once because the screen opens with the timers running.
        startWhistle.start();

        //music
        SharedPreferences getSharedPref = getActivity().getSharedPreferences("Switcher_Sound", Context.MODE_PRIVATE);
        // Defaults to on when it was never set.
        music_state = getSharedPref.getBoolean("switchSound_state", true);

        // Ads
        MobileAds.initialize(getContext().getApplicationContext(),
                "ca-app-pub-0000000000000000/0000000000");
        // The ads SDK is initialised with the application context before a banner is requested for
        // adView with a default AdRequest.
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return rootView;
    }

    /**
     * Maps the per-exercise length in seconds to the two-digit label of its midpoint, rounding
     * half seconds up: 15 gives "08" and 45 gives "23". Any other setting leaves halfTimeLabel as
     * it was (null on the first call), and then the half-time cue never matches.
     */
    private void calculeHalftime() {
        // countDownSetting is also the key that fabReplay's switch uses to choose its display
        // texts.
        countDownSetting = countDownValue.getString("countDownValue", "60");

        // The midpoint is compared as text with the exercise display, so each label must match
        // what %02d produces for that second, for example "08" rather than "8".
        switch (countDownSetting) {
            case "15":
                halfTimeLabel = "08";
                break;
            case "30":
                halfTimeLabel = "15";
                break;
            case "45":
                halfTimeLabel = "23";
                break;
            case "60":
                halfTimeLabel = "30";
                break;
            case "75":
                halfTimeLabel = "38";
                break;
            case "90":
                halfTimeLabel = "45";
                break;
            case "105":
                halfTimeLabel = "53";
                break;
            case "120":
                halfTimeLabel = "60";
                break;
        }
        Log.d("frag", halfTimeLabel);

    }

    /**
     * Skip ends the exercise at once and, unlike onFinish, plays no end whistle.
     */
    private void nextBackBtn() {
        skipbtn = (ImageView) rootView.findViewById(R.id.skip);
        skipbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping both timers first keeps a later tick or onFinish from navigating a
                // second time once this screen has been replaced.
                canselTimer();

                // The cue may have ended and released itself, so it is released, not stopped.
                countdown.release();

                // Exercise 10 is the last, so it goes straight to FinishWorkout instead of the
                // rest screen.
                if (ex_id != 10) {
                    // nextEx() does nothing if the drawer was open at the last tick.
                    nextEx();
                } else {
                    transaction = getFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                    FinishWorkout newFragment = new FinishWorkout();
                    transaction.replace(R.id.container, newFragment);
                    // With the transaction on the back stack, Back pops it and rebuilds this
                    // fragment's view, restarting the same exercise from full length.
                    transaction.addToBackStack(null);
                    // The last exercise commits with state loss allowed, as nextEx() does.
                    transaction.commitAllowingStateLoss();
                }

            }
        });
    }

    /**
     * Sets up the play/pause toggle; its tag, not its image, decides what a click does.
     */
    private void fabPlayPause() {
        fab_play_pause = (FloatingActionButton) rootView.findViewById(R.id.fab_play_pause);
        // Starts in the stopped look; onCreateView switches it to running after it starts the
        // timers.
        fab_play_pause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        fab_play_pause.setTag(PLAY_ICON);
        fab_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = (String) view.getTag();
                // The reference comparison works only because the tag always holds one of the two
                // constants.
                if (status == PLAY_ICON) {
                    fab_play_pause.setTag(PAUSE_ICON);
                    fab_play_pause.setImageResource(R.drawable.ic_pause_white_24dp);
                    // New timers resume from the milliseconds saved by the last ticks, so a run
                    // paused at 22 s goes on from 22 s. The old timers were nulled by
                    // canselTimer() when the button was set to play.
                    initCountTimer();
                    initRemainingTimer();
                    // The start cue plays on every resume, as it does on the first start.
                    startWhistle.start();

                } else if (status == PAUSE_ICON) {
                    fab_play_pause.setTag(PLAY_ICON);
                    fab_play_pause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    // Cancelling keeps mMillisUntilFinish and rMillisUntilFinish at their last
                    // tick, and these are the resume points.
                    canselTimer();
                    // Rebuilding here also cuts off a countdown cue that is playing, and it
                    // restores any cue that already played and released itself.
                    setMedia();
                }
            }
        });
    }

    /**
     * Creates and starts the exercise timer from mMillisUntilFinish. Each call overwrites the
     * field, so the previous timer has to be stopped first, which every caller does through
     * canselTimer() or a new view.
     */
    private void initCountTimer() {
        mCountDownTimer = new CountDownTimer(mMillisUntilFinish, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates and %02d pads to two digits, so 3,400 ms gives "03". Lengths
                // of 100 s and more show three digits, such as "105".
                String mms = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                countdown_timer.setText(mms);

                // Saving the position on each tick lets a pause resume from here.
                mMillisUntilFinish = millisUntilFinished;

                // The three-second cue fires on the tick whose label reads "03", so it finishes
                // near the end of the exercise.
                if (mms.equals("03")) {
                    countdown.start();
                }

                // If halfTimeLabel is null, equals() is false and no half-time cue or image swap
                // happens.
                if (mms.equals(halfTimeLabel)) {

                    halfTimeSound.start();

                    // Only the two-sided exercises 5, 8 and 10 swap to the second-side animation
                    // at the midpoint; the other exercises only get the half-time sound.
                    switch (ex_id) {
                        case 5:
                            img1 = (GifImageView) rootView.findViewById(R.id.img1);
                            img1.setVisibility(View.GONE);
                            img2 = (GifImageView) rootView.findViewById(R.id.img2);
                            img2.setVisibility(View.VISIBLE);
                            break;
                        case 8:
                            img1 = (GifImageView) rootView.findViewById(R.id.img1);
                            img1.setVisibility(View.GONE);
                            img2 = (GifImageView) rootView.findViewById(R.id.img2);
                            img2.setVisibility(View.VISIBLE);
                            break;
                        case 10:
                            img1 = (GifImageView) rootView.findViewById(R.id.img1);
                            img1.setVisibility(View.GONE);
                            img2 = (GifImageView) rootView.findViewById(R.id.img2);
                            img2.setVisibility(View.VISIBLE);
                            break;
                    }

                }
                // The drawer state is held in a shared singleton, so opening the drawer stops this
                // screen on its next tick.
                drawer_state = DataHolderClass.getInstance().isDrawerState();
                if (drawer_state) {
                    // The resume points keep their last values, so a later play resumes from here.
                    // The button tag is left unchanged.
                    mCountDownTimer.cancel();
                    rCountDownTimer.cancel();
                    countdown.release();
                }
            }

            @Override
            public void onFinish() {
                // The workout timer stops with the exercise; the next exercise screen starts its
                // own from that exercise's length.
                rCountDownTimer.cancel();
                // This cue plays as the screen is replaced, and onDestroyView does not release it.
                endWhistle.start();
                // The same branch as skip: exercises below 10 go to the rest screen, and exercise
                // 10 goes to FinishWorkout.
                if (ex_id != 10) {
                    nextEx();
                } else {
                    transaction = getFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                    FinishWorkout newFragment = new FinishWorkout();
                    transaction.replace(R.id.container, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            }
        }.start();
    }

    /**
     * Creates and starts the workout timer from rMillisUntilFinish, which is the full length on a
     * fresh start or the remainder after a pause.
     */
    private void initRemainingTimer() {
        rCountDownTimer = new CountDownTimer(rMillisUntilFinish, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole minutes, then the seconds left after them: 545,000 ms gives 9 minutes and
                // 545 − 540 = 5 seconds, shown as 09:05.
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                remaining_time.setText(hms);
                // Saved so that a pause resumes from here.
                rMillisUntilFinish = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Reached only if this timer runs out before the exercise timer's onFinish cancels
                // it.
                remaining_time.setText("Great");
            }
        }.start();
    }

    /**
     * Stops both timers and forgets them, but keeps the resume points, so the next play builds new
     * timers from where these stopped.
     */
    public void canselTimer() {
        // The timers are created and nulled as a pair, so checking both covers either one. Once
        // they are nulled, a second call, such as pause followed by the info button, does nothing.
        if (mCountDownTimer != null && rCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            rCountDownTimer.cancel();
            rCountDownTimer = null;
        }

    }

    @Override
    public void onDestroyView() {
        // Timers left running after Back would navigate from a removed screen. The start and
        // half-time cues go with the screen; the end cues play on into the next one.
        canselTimer();
        startWhistle.release();
        halfTimeSound.release();
        super.onDestroyView();
    }

    /**
     * Resets the exercise to its start and leaves it stopped; the next play runs both timers from
     * their full lengths.
     */
    private void fabReplay() {
        fab_replay = (FloatingActionButton) rootView.findViewById(R.id.fab_replay);
        fab_replay.setImageResource(R.drawable.ic_replay_white24dp);
        fab_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each value shown is the exercise length s times (11 − ex_id) seconds. For
                // example, setting "45" with exercise 4 gives 45 × 7 = 315 s, shown as 05:15, and
                // setting "60" with exercise 1 gives 600 s, shown as 10:00.
                switch (countDownSetting) {
                    case "15":
                        // The exercise display shows the full length in seconds until play starts
                        // the timer.
                        countdown_timer.setText("15");
                        switch (ex_id) {
                            case 1:

                                remaining_time.setText("02:30");
                                break;
                            case 2:

                                remaining_time.setText("02:15");
                                break;
                            case 3:

                                remaining_time.setText("02:00");
                                break;
                            case 4:

                                remaining_time.setText("01:45");
                                break;
                            case 5:

                                remaining_time.setText("01:30");
                                break;
                            case 6:

                                remaining_time.setText("01:15");
                                break;
                            case 7:

                                remaining_time.setText("01:00");
                                break;
                            case 8:

                                remaining_time.setText("00:45");
                                break;
                            case 9:

                                remaining_time.setText("00:30");
                                break;
                            case 10:

                                remaining_time.setText("00:15");
                                break;
                        }
                        break;
                    case "30":
                        countdown_timer.setText("30");
                        switch (ex_id) {
                            case 1:

                                remaining_time.setText("05:00");
                                break;
                            case 2:

                                remaining_time.setText("04:30");
                                break;
                            case 3:

                                remaining_time.setText("04:00");
                                break;
                            case 4:

                                remaining_time.setText("03:30");
                                break;
                            case 5:

                                remaining_time.setText("03:00");
                                break;
                            case 6:

                                remaining_time.setText("02:30");
                                break;
                            case 7:

                                remaining_time.setText("02:00");
                                break;
                            case 8:

                                remaining_time.setText("01:30");
                                break;
                            case 9:

                                remaining_time.setText("01:00");
                                break;
                            case 10:

                                remaining_time.setText("00:30");
                                break;
                        }
                        break;
                    case "45":
                        countdown_timer.setText("45");
                        switch (ex_id) {
                            case 1:

                                remaining_time.setText("07:30");
                                break;
                            case 2:

                                remaining_time.setText("06:45");
                                break;
                            case 3:

                                remaining_time.setText("06:00");
                                break;
                            case 4:

                                remaining_time.setText("05:15");
                                break;
                            case 5:

                                remaining_time.setText("04:30");
                                break;
                            case 6:

                                remaining_time.setText("03:45");
                                break;
                            case 7:

                                remaining_time.setText("03:00");
                                break;
                            case 8:

                                remaining_time.setText("02:15");
                                break;
                            case 9:

                                remaining_time.setText("01:30");
                                break;
                            case 10:

                                remaining_time.setText("00:45");
                                break;
                        }
                        break;
                    case "60":
                        countdown_timer.setText("60");
                        switch (ex_id) {
                            case 1:

                                remaining_time.setText("10:00");
                                break;
                            case 2:

                                remaining_time.setText("09:00");
                                break;
                            case 3:

                                remaining_time.setText("08:00");
                                break;
                            case 4:

                                remaining_time.setText("07:00");
                                break;
                            case 5:

                                remaining_time.setText("06:00");
                                break;
                            case 6:

                                remaining_time.setText("05:00");
                                break;
                            case 7:

                                remaining_time.setText("04:00");
                                break;
                            case 8:

                                remaining_time.setText("03:00");
                                break;
                            case 9:

                                remaining_time.setText("02:00");
                                break;
                            case 10:

                                remaining_time.setText("01:00");
                                break;
                        }

                        break;
                    case "75":
                        countdown_timer.setText("75");
                        switch (ex_id) {
                            case 1:

                                remaining_time.setText("12:30");
                                break;
                            case 2:

                                remaining_time.setText("11:15");
                                break;
                            case 3:

                                remaining_time.setText("10:00");
                                break;
                            case 4:

                                remaining_time.setText("08:45");
                                break;
                            case 5:

                                remaining_time.setText("07:30");
                                break;
                            case 6:

                                remaining_time.setText("06:15");
                                break;
                            case 7:

                                remaining_time.setText("05:00");
                                break;
                            case 8:

                                remaining_time.setText("03:45");
                                break;
                            case 9:

                                remaining_time.setText("02:30");
                                break;
                            case 10:

                                remaining_time.setText("01:15");
                                break;
                        }
                        break;
                    case "90":
                        countdown_timer.setText("90");
                        switch (ex_id) {
                            case 1:

                                remaining_time.setText("15:00");
                                break;
                            case 2:

                                remaining_time.setText("13:30");
                                break;
                            case 3:

                                remaining_time.setText("12:00");
                                break;
                            case 4:

                                remaining_time.setText("10:30");
                                break;
                            case 5:

                                remaining_time.setText("09:00");
                                break;
                            case 6:

                                remaining_time.setText("07:30");
                                break;
                            case 7:

                                remaining_time.setText("06:00");
                                break;
                            case 8:

                                remaining_time.setText("04:30");
                                break;
                            case 9:

                                remaining_time.setText("03:00");
                                break;
                            case 10:

                                remaining_time.setText("01:30");
                                break;
                        }
                        break;
                    case "105":
                        countdown_timer.setText("105");
                        switch (ex_id) {
                            case 1:

                                remaining_time.setText("17:30");
                                break;
                            case 2:

                                remaining_time.setText("15:45");
                                break;
                            case 3:

                                remaining_time.setText("14:00");
                                break;
                            case 4:

                                remaining_time.setText("12:15");
                                break;
                            case 5:

                                remaining_time.setText("10:30");
                                break;
                            case 6:

                                remaining_time.setText("08:45");
                                break;
                            case 7:

                                remaining_time.setText("07:00");
                                break;
                            case 8:

                                remaining_time.setText("05:15");
                                break;
                            case 9:

                                remaining_time.setText("03:30");
                                break;
                            case 10:

                                remaining_time.setText("01:45");
                                break;
                        }

                        break;

                    case "120":
                        countdown_timer.setText("120");
                        switch (ex_id) {
                            case 1:

                                remaining_time.setText("20:00");
                                break;
                            case 2:

                                remaining_time.setText("18:00");
                                break;
                            case 3:

                                remaining_time.setText("16:00");
                                break;
                            case 4:

                                remaining_time.setText("14:00");
                                break;
                            case 5:

                                remaining_time.setText("12:00");
                                break;
                            case 6:

                                remaining_time.setText("10:00");
                                break;
                            case 7:

                                remaining_time.setText("08:00");
                                break;
                            case 8:

                                remaining_time.setText("06:00");
                                break;
                            case 9:

                                remaining_time.setText("04:00");
                                break;
                            case 10:

                                remaining_time.setText("02:00");
                                break;
                        }

                        break;

                }

                // The button is put into the stopped look, so the next click takes the play branch
                // and starts new timers.
                fab_play_pause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                fab_play_pause.setTag(PLAY_ICON);
                // Cancelling before the resume points are reset keeps a tick already running from
                // writing an old position over the reset values.
                canselTimer();
                // These full lengths are what the next play starts from.
                mMillisUntilFinish = startTimeCountDown;
                rMillisUntilFinish = startTimeRemaining;
                // With the cues rebuilt, the countdown, half-time and start cues can all play
                // again in the restarted run.
                setMedia();

                // Restores the first-side animation, in case half time swapped it.
                img1 = (GifImageView) rootView.findViewById(R.id.img1);
                img1.setVisibility(View.VISIBLE);
                img2 = (GifImageView) rootView.findViewById(R.id.img2);
                img2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds all cue players, releasing the ones they replace. The instances created at field
     * initialisation are replaced here before any of them is started. Each player releases itself
     * on completion, so this method must run again before a cue can be replayed.
     */
    private void setMedia() {
        // The old players are freed before the fields are overwritten with new ones.
        startWhistle.release();
        halfTimeSound.release();
        endWhistle.release();
        countdown.release();
        // Each cue is built in its own try block, so a failure in one is logged and the other cues
        // are still built.
        try {
            // MediaPlayer.create returns a player that is already prepared, so start() can be
            // called on it with no prepare step.
            startWhistle = MediaPlayer.create(getActivity(), R.raw.whistleshort);
            // Releasing itself on completion frees the player as soon as the cue ends, so each
            // rebuilt player plays only once.
            startWhistle.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The choice of half-time cue follows the same exercise IDs whose animation swaps sides at
        // the midpoint.
        switch (ex_id) {   ///  side_plank
            case 5:
                try {
                    halfTimeSound = MediaPlayer.create(getActivity(), R.raw.switch_sides);
                    halfTimeSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:  ////////// dumbell
                try {
                    halfTimeSound = MediaPlayer.create(getActivity(), R.raw.switch_sides);
                    halfTimeSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:////////// hip_dips
                try {
                    halfTimeSound = MediaPlayer.create(getActivity(), R.raw.switch_sides);
                    halfTimeSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Every other ID, including 0, gets the general half-time cue.
            default:
                try {
                    halfTimeSound = MediaPlayer.create(getActivity(), R.raw.halftime);
                    halfTimeSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        try {
            // The long whistle is played by onFinish when the exercise ends.
            endWhistle = MediaPlayer.create(getActivity(), R.raw.whistlelong);
            endWhistle.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The countdown cue is started by the tick that shows "03".
            countdown = MediaPlayer.create(getActivity(), R.raw.countdown);
            countdown.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The info panel pauses the exercise, the same way the pause branch does, before it opens the
     * exercise details over this screen.
     */
    private void infoBtn() {
        exInfo = (LinearLayout) rootView.findViewById(R.id.ex_info);
        exInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the tag set to play and the resume points kept, pressing play after coming
                // back resumes where the exercise stopped.
                fab_play_pause.setTag(PLAY_ICON);
                fab_play_pause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                canselTimer();
                setMedia();

                Intent go_intent = new Intent(getActivity(), ExercisesInfoActivity.class);
                // Passing the ID as an extra lets the info screen show this exercise.
                go_intent.putExtra("ex_id", ex_id);
                getActivity().startActivity(go_intent);
            }
        });
    }

    /**
     * Moves to the rest screen after saving this exercise's ID to the activity preferences;
     * onFinish and skip call it for every exercise except the last.
     */
    private void nextEx() {
        // drawer_state is the value copied on the last tick, so nothing moves while the drawer is
        // open.
        if (!drawer_state) {
            transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

            // The rest screen steps on from this exercise, also when Back led here again.
            getActivity().getPreferences(Context.MODE_PRIVATE).edit().putInt("exid_key", ex_id).commit();
            // A new NextEX instance is built for each move.
            NextEX newFragment = new NextEX();
            transaction.replace(R.id.container, newFragment);
            // Back from the rest screen returns to this exercise, and onCreateView starts it
            // again.
            transaction.addToBackStack(null);
            // State loss is allowed, as the workout goes on while the app is in the background.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The video button pauses the exercise the same way the info panel does, then opens the video
     * screen for it.
     */
    private void videoBtn() {

        videobtn = (ImageView) rootView.findViewById(R.id.video);
        videobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fab_play_pause.setTag(PLAY_ICON);
                fab_play_pause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                canselTimer();
                setMedia();
                // The ID is both stored in the shared singleton and passed as an extra.
                DataHolderClass.getInstance().setEx_id(ex_id);
                Intent video_intent = new Intent(getActivity(), VideoActivity.class);
                video_intent.putExtra("ex_id", ex_id);
                getActivity().startActivity(video_intent);
            }
        });
    }

    /**
     * The exit button pauses the exercise and then asks the user to confirm leaving the workout.
     */
    private void exitBtn() {
        exitbtn = (ImageView) rootView.findViewById(R.id.exit);
        exitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timers are paused before the confirmation dialog, and they stay paused if
                // the user answers NO, ready for play.
                fab_play_pause.setTag(PLAY_ICON);
                fab_play_pause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                canselTimer();
                setMedia();
                // show() does not block, so the line below runs before the user answers.
                createDialog();
                // This stops the countdown player that setMedia() has just rebuilt.
                countdown.stop();
            }
        });
    }

    /**
     * Called once from onCreateView: img1 is shown with the exercise animation and img2 is hidden.
     */
    private void initGif() {
        img1 = (GifImageView) rootView.findViewById(R.id.img1);
        img1.setVisibility(View.VISIBLE);
        img2 = (GifImageView) rootView.findViewById(R.id.img2);
        img2.setVisibility(View.GONE);
        // Exercises 5, 8 and 10 get a second-side animation in img2; any ID without a case keeps
        // the layout's own images.
        switch (ex_id) {
            case 1:

                img1.setImageResource(R.drawable.run_in_place);
                break;
            case 2:

                img1.setImageResource(R.drawable.bicycle_crunches);
                break;
            case 3:

                img1.setImageResource(R.drawable.dead_bug);
                break;
            case 4:

                img1.setImageResource(R.drawable.standing_criss_cross_crunches);
                break;
            case 5:

                img1.setImageResource(R.drawable.side_plank_hip_lifts_right);
                img2.setImageResource(R.drawable.side_plank_hip_lifts_left);
                break;
            case 6:

                img1.setImageResource(R.drawable.alternating_superman);
                break;
            case 7:

                img1.setImageResource(R.drawable.inchworm);
                break;
            case 8:

                img1.setImageResource(R.drawable.dumbbell_side_bend_right);
                img2.setImageResource(R.drawable.dumbbell_side_bend_left);
                break;
            case 9:

                img1.setImageResource(R.drawable.russian_twist);
                break;
            case 10:

                img1.setImageResource(R.drawable.plank_hip_dips_right);
                img2.setImageResource(R.drawable.plank_hip_dips_left);
                break;
        }
    }

    /**
     * Asks the user to confirm ending the workout; the timers are already stopped when it opens.
     */
    private void createDialog() {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(getContext());
        alertDlg.setMessage("Do you really want to cancel your workout?");
        // With setCancelable(false), Back or a touch outside the dialog does not close it, so only
        // YES or NO can.
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Finishing the host activity and starting it again with the intent it was
                        // launched with throws away the whole fragment stack of this workout.
                        getActivity().finish();
                        startActivity(getActivity().getIntent());
                    }
                });
        // An AlertDialog button closes the dialog by itself, so this empty listener only dismisses
        // it.
        alertDlg.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // create() builds the dialog from the builder's settings, and show() displays it over the
        // paused screen.
        alertDlg.create().show();
    }

}
