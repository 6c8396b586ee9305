/*
 * Shows the rest screen before an exercise and, when the rest time runs out, moves on to the
 * exercise screen. onCreate makes sure the bundled database has been copied into place, picks the
 * exercise id by adding one to a counter kept in the activity's preferences, and loads that
 * exercise. onCreateView reads the rest length from the default shared preferences, fills in the
 * exercise's name, number, steps and animation, then starts a countdown timer, a progress
 * animation and the sounds. Each tick shows the seconds left and reads a drawer flag from the
 * DataHolderClass singleton. An open drawer cancels the countdown; otherwise onFinish swaps in
 * ExerciseFrag.
 */
package com.gardera.absobliquesworkout.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardera.absobliquesworkout.R;
import com.gardera.absobliquesworkout.databases.DataHolderClass;
import com.gardera.absobliquesworkout.databases.DatabaseHelper;
import com.gardera.absobliquesworkout.models.ExerciseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

public class NextEX extends Fragment {
    /**
     * Default shared preferences, read in onCreateView for the rest length.
     */
    SharedPreferences restsetValue;
    View rootView;
    /**
     * Copy of the rest length in milliseconds; onTick compares it with 5000 to decide whether the
     * countdown sound plays.
     */
    private long countValue;
    ExerciseInfo exerciseInfo;
    public DatabaseHelper mDBHelper;

    /**
     * The three players made here hold no sound; setMedia releases them and puts players loaded
     * with the clock, go and countdown sounds in their place.
     */
    private MediaPlayer clock = new MediaPlayer();
    private MediaPlayer go = new MediaPlayer();
    private MediaPlayer countdown = new MediaPlayer();
    /**
     * Stays null until initTimer runs, which happens only when an exercise was loaded;
     * onDestroyView uses this to tell the two cases apart.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set by setMediaEx only for exercise ids 1 to 10.
     */
    public MediaPlayer exsound;
    public boolean timerHasStarted = false;
    /**
     * Rest length in milliseconds. It starts at 10000 and is replaced in onCreateView from the
     * preference, then used as both the timer length and the progress animation duration.
     */
    public long startTime = 10000;
    /**
     * Tick period in milliseconds, so the timer text updates about once a second.
     */
    public final long interval = 1000;
    /**
     * Chooses the database row, the spoken sound with the action bar title, and the animation.
     */
    private int ex_id;
    private String ex_title;
    private String ex_num;
    private String ex_steps;
    private TextView tx_title;
    private TextView tx_num;
    private TextView tx_steps;
    private TextView tx_instruction;
    public TextView timer;
    GifImageView gif_img;

    /**
     * Last drawer flag read by onTick; onFinish acts on the value from the last tick.
     */
    boolean drawer_state;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The helper is needed both for the copy check and for loading the exercise.
        mDBHelper = new DatabaseHelper(getContext());
        if (!copyDatabaseIfMissing(getContext(), mDBHelper)) {
            // super.onCreate is still called on this early return, as the fragment framework
            // requires it. ex_id stays 0, the stored counter is not advanced, and exerciseInfo
            // stays null.
            super.onCreate(savedInstanceState);
            return;
        }
        if (savedInstanceState != null) {
            // A screen restored after its activity was recreated keeps its exercise.
            ex_id = savedInstanceState.getInt("ex_id");
        } else {
            // Each new screen moves one step forward and stores the new id. For example, a stored
            // 3 gives ex_id 4, and a missing key gives 1.
            ex_id = getActivity().getPreferences(Context.MODE_PRIVATE).getInt("exid_key", 0) + 1;
            // commit writes at once rather than in the background, so the new counter is stored
            // before the screen goes on.
            getActivity().getPreferences(Context.MODE_PRIVATE).edit().putInt("exid_key", ex_id).commit();
        }

        Log.d("ExerciseFrag", "ex_id= " + ex_id);

        exerciseInfo = mDBHelper.getExerciseInfo(ex_id);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated screen would take the else branch in onCreate and advance the
        // stored counter a second time.
        outState.putInt("ex_id", ex_id);
    }

    /**
     * Copies the bundled database on first use, for the rest screen and the guide alike. False
     * only when that copy failed.
     */
    public static boolean copyDatabaseIfMissing(Context context, DatabaseHelper helper) {
        File database = context.getApplicationContext().getDatabasePath(DatabaseHelper.DBNAME);
        // Work is done only when no database file exists yet; otherwise true is returned at once.
        if (!database.exists()) {
            // Opening the helper first makes the databases directory exist, so the copy below has
            // a folder to write into. It is closed again so that no handle keeps the empty file.
            helper.getReadableDatabase();
            helper.close();
            if (copyDatabase(context)) {
                Toast.makeText(context, "Copy database succes", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Copy data error", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    public static boolean copyDatabase(Context context) {
        try {
            // Reads the database shipped in the app's assets.
            InputStream inputStream = context.getAssets().open("aowdb.db");
            // The path that DatabaseHelper opens.
            String outFileName = context.getDatabasePath(DatabaseHelper.DBNAME).getPath();
            OutputStream outputStream = new FileOutputStream(outFileName);
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buff = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            Log.w("ExerciseFreg", "DB copied");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.next_ex, container, false);

        restsetValue = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference holds whole seconds as a string: "30" gives 30000 ms, and a missing value
        // gives 10000. A value that is not a number makes parseLong throw NumberFormatException.
        startTime = Long.parseLong(restsetValue.getString("restSetValue", "10")) * 1000;
        countValue = startTime;
        // With no exercise loaded, the screen shows no exercise and counts nothing down.
        if (exerciseInfo == null) {
            return rootView;
        }
        // initData must come before initTimer, since every tick writes to the timer view that
        // initData looks up.
        initData();
        initTimer();
        // The ring is animated over startTime, so it fills over the same time as the countdown.
        initprog();
        setMediaEx();
        // setMedia has to run before clock.start, because it replaces the empty clock player with
        // one that has the clock sound loaded.
        setMedia();
        clock.start();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A rest timer left running after Back would navigate from a removed screen. Neither the
        // timer nor the exercise's sound exists when no exercise was loaded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            exsound.release();
        }
        // The clock stops with the screen, so that none ticks on after Back or a recreation.
        clock.release();
        super.onDestroyView();
    }

    /**
     * For ids 1 to 10, sets the action bar title to the exercise name and plays that exercise's
     * sound. Any other id changes neither the title nor exsound.
     */
    public void setMediaEx() {
        switch (ex_id) {
            case 1:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exerciseInfo.getName());
                exsound = MediaPlayer.create(getContext(), R.raw.ex_one);
                exsound.start();
                break;
            case 2:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exerciseInfo.getName());
                exsound = MediaPlayer.create(getContext(), R.raw.ex_two);
                exsound.start();
                break;
            case 3:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exerciseInfo.getName());
                exsound = MediaPlayer.create(getContext(), R.raw.ex_three);
                exsound.start();
                break;
            case 4:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exerciseInfo.getName());
                exsound = MediaPlayer.create(getContext(), R.raw.ex_foor);
                exsound.start();
                break;
            case 5:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exerciseInfo.getName());
                exsound = MediaPlayer.create(getContext(), R.raw.ex_five);
                exsound.start();
                break;
            case 6:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exerciseInfo.getName());
                exsound = MediaPlayer.create(getContext(), R.raw.ex_six);
                exsound.start();
                break;
            case 7:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exerciseInfo.getName());
                exsound = MediaPlayer.create(getContext(), R.raw.ex_seven);
                exsound.start();
                break;
            case 8:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exerciseInfo.getName());
                exsound = MediaPlayer.create(getContext(), R.raw.ex_eight);
                exsound.start();
                break;
            case 9:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exerciseInfo.getName());
                exsound = MediaPlayer.create(getContext(), R.raw.ex_nine);
                exsound.start();
                break;
            case 10:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exerciseInfo.getName());
                exsound = MediaPlayer.create(getContext(), R.raw.ex_ten);
                exsound.start();
                break;

        }
    }

    /**
     * Starts a timer of startTime that ticks every interval. Each tick shows the seconds left, and
     * the end opens the exercise screen unless the drawer flag was set.
     */
    public void initTimer() {
        countDownTimer = new CountDownTimer(startTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so 3999 ms left gives 3 and shows "03". %02d pads to two
                // digits only, so a rest of 100 s or more shows three.
                String mms = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                timer.setText(mms);

                // The drawer flag is read on every tick. Once it is set, the timer is cancelled,
                // so onFinish does not run from this timer. A sound that has ended has released
                // itself already, and can be released again but not stopped.
                drawer_state = DataHolderClass.getInstance().isDrawerState();
                if (drawer_state) {
                    countDownTimer.cancel();
                    clock.release();
                    countdown.release();
                }

                // At three seconds left the countdown sound plays, except when the rest is exactly
                // 5000 ms, that is, a preference of "5".
                if (mms.equals("03")) {
                    if (countValue != 5000) {
                        countdown.start();
                    }
                }


            }

            @Override
            public void onFinish() {

                if (!drawer_state) {
                    // Replaces what R.id.container holds with a new ExerciseFrag, using the slide
                    // animations.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                    ExerciseFrag newFragment = new ExerciseFrag();
                    transaction.replace(R.id.container, newFragment);
                    // Kept on the back stack, so Back reverses this replace.
                    transaction.addToBackStack(null);
                    // State loss is allowed, as the workout goes on while the app is in the
                    // background.
                    transaction.commitAllowingStateLoss();
                    // Plays the go sound as the exercise screen is put in place.
                    go.start();
                }

                // Stops the clock too, also when it has ended and released itself.
                clock.release();
            }
        }.start();
    }

    /**
     * Fills the ring from 0 to 100 over startTime ms. The decelerating interpolator moves it
     * fastest at the start: with 10000 ms the ring is at 75 after 5000 ms, since 0.5 maps to 1
     * minus 0.5 squared.
     */
    public void initprog() {
        Drawable drawable = getResources().getDrawable(R.drawable.custom_progressbar_drawable);
        ProgressBar mProgress = (ProgressBar) rootView.findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);
        mProgress.setSecondaryProgress(100);
        mProgress.setMax(100);
        mProgress.setProgressDrawable(drawable);
        mProgress.setRotation(0);

        ObjectAnimator animation = ObjectAnimator.ofInt(mProgress, "progress", 0, 100);
        animation.setDuration(startTime);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Fills the title, number and steps from exerciseInfo, using text sizes held in
     * DataHolderClass. It then picks the animation for ex_id and looks up the timer view.
     */
    private void initData() {
        tx_title = (TextView) rootView.findViewById(R.id.ex_name);
        tx_title.setTextSize(DataHolderClass.getInstance().getNextExTitle());
        ex_title = exerciseInfo.getName();
        tx_title.setText(ex_title);

        tx_num = (TextView) rootView.findViewById(R.id.ex_num);
        ex_num = exerciseInfo.getEx_number();
        tx_num.setText(ex_num);

        tx_steps = (TextView) rootView.findViewById(R.id.ex_steps);
        tx_steps.setTextSize(DataHolderClass.getInstance().getNextExSteps());
        ex_steps = exerciseInfo.getSteps();
        tx_steps.setText(ex_steps);

        tx_instruction = (TextView) rootView.findViewById(R.id.instruction);
        tx_instruction.setTextSize(DataHolderClass.getInstance().getNextExInstruction());

        //check device size
        String ds = DataHolderClass.getInstance().getCheckDeviseSize();
        // Only on a device marked "large" is the animation resized, to a square whose side comes
        // from DataHolderClass.
        if (ds.equals("large")) {
            gif_img = (GifImageView) rootView.findViewById(R.id.ex_gif);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gif_img.getLayoutParams();
            lp.height = DataHolderClass.getInstance().getNextExImage();
            lp.width = DataHolderClass.getInstance().getNextExImage();
            gif_img.setLayoutParams(lp);
        }

        // Ids 1 to 10 each get their own animation. Any other id leaves whatever the layout shows,
        // but gif_img is still looked up.
        switch (ex_id) {
            case 1:
                gif_img = (GifImageView) rootView.findViewById(R.id.ex_gif);
                gif_img.setImageResource(R.drawable.run_in_place);
                break;
            case 2:
                gif_img = (GifImageView) rootView.findViewById(R.id.ex_gif);
                gif_img.setImageResource(R.drawable.bicycle_crunches);
                break;
            case 3:
                gif_img = (GifImageView) rootView.findViewById(R.id.ex_gif);
                gif_img.setImageResource(R.drawable.dead_bug);
                break;
            case 4:
                gif_img = (GifImageView) rootView.findViewById(R.id.ex_gif);
                gif_img.setImageResource(R.drawable.standing_criss_cross_crunches);
                break;
            case 5:
                gif_img = (GifImageView) rootView.findViewById(R.id.ex_gif);
                gif_img.setImageResource(R.drawable.side_plank_hip_lifts_right);
                break;
            case 6:
                gif_img = (GifImageView) rootView.findViewById(R.id.ex_gif);
                gif_img.setImageResource(R.drawable.alternating_superman);
                break;
            case 7:
                gif_img = (GifImageView) rootView.findViewById(R.id.ex_gif);
                gif_img.setImageResource(R.drawable.inchworm);
                break;
            case 8:
                gif_img = (GifImageView) rootView.findViewById(R.id.ex_gif);
                gif_img.setImageResource(R.drawable.dumbbell_side_bend_right);
                break;
            case 9:
                gif_img = (GifImageView) rootView.findViewById(R.id.ex_gif);
                gif_img.setImageResource(R.drawable.russian_twist);
                break;
            case 10:
                gif_img = (GifImageView) rootView.findViewById(R.id.ex_gif);
                gif_img.setImageResource(R.drawable.plank_hip_dips_right);
                break;
            default:
                gif_img = (GifImageView) rootView.findViewById(R.id.ex_gif);
        }

        timer = (TextView) rootView.findViewById(R.id.timer);
        // Placeholder text until onTick writes the seconds left.
        timer.setText("60's");

    }

    /**
     * Loads the clock, go and countdown sounds into new players, each set to release itself once
     * it has played through.
     */
    private void setMedia() {

        // The players of an earlier view of this screen, or of the field initialisers, are
        // released before they are replaced.
        try {
            clock.release();
            clock = MediaPlayer.create(getActivity(), R.raw.clock);
            clock.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    clock.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            go.release();
            go = MediaPlayer.create(getActivity(), R.raw.go);
            go.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer exGo) {
                    // onDestroyView does not release go, so this listener is what frees it after
                    // it has played.
                    go.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            countdown.release();
            countdown = MediaPlayer.create(getActivity(), R.raw.countdown);
            countdown.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // countdown is freed here, or when the drawer flag stops the timer;
                    // onDestroyView does not release it.
                    countdown.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
