package com.gardera.absobliquesworkout.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardera.absobliquesworkout.R;
import com.gardera.absobliquesworkout.activities.ExerciseGuide;
import com.gardera.absobliquesworkout.databases.DataHolderClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * MainFrag fragment to load first exercise.
 */
public class MainFragment extends Fragment {

    private Button workout_guide;
    private Button begin_workout;
    private TextView workoutGuide;
    private TextView startExercise;


    private TextView exTitle, exDiscription;
    private ImageView exImage;


    private View rootView;

    /**
     * Interstitial ad shown before the workout guide.
     */
    InterstitialAd mInterstitialAd;
    /**
     * TAG holds only START, GUIDE or null, and the == checks in onAdClosed work only because these
     * same instances are assigned.
     */
    private final static String START = "start";
    private final static String GUIDE = "guide";
    String TAG;


    public MainFragment() {


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        //get fragment context
        Context context = getActivity();
        //Loading interstialAd Ad.
        mInterstitialAd = new InterstitialAd(context);
        //Add Ads ID key
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        // Only the guide button shows the interstitial. On close a fresh ad is requested, since a
        // shown interstitial cannot be shown again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();

                // open the guide once the ad shown for it is closed
                if (TAG != START) {
                    if (TAG == GUIDE){
                        workoutGuide();
                    }
                }
            }
        });
        // The first load is requested when the view is created, so an ad may be ready by the first
        // guide tap.
        requestNewInterstitial();

        begin_workout = (Button) rootView.findViewById(R.id.begin_workout);
        begin_workout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TAG = START;
                startEx();
            }
        });
        workout_guide = (Button) rootView.findViewById(R.id.workout_guide);
        workout_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TAG = GUIDE;
                // With no ad loaded, the guide opens at once. Otherwise opening waits for
                // onAdClosed.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    workoutGuide();
                }

            }
        });

        //set up for Banner Ad
        NativeExpressAdView adView = (NativeExpressAdView)rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);

        //Check device siz
        if (DataHolderClass.getInstance().getCheckDeviseSize().equals("large"))
        {
            exImage = (ImageView)rootView.findViewById(R.id.ex_gif);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) exImage.getLayoutParams();
            // LayoutParams.height is in pixels, so getMainFragImage() is used as a pixel value.
            relativeParams.height = DataHolderClass.getInstance().getMainFragImage();
            exImage.setLayoutParams(relativeParams);
        }
        exTitle = (TextView)rootView.findViewById(R.id.ex_name);
        // setTextSize(float) reads the value as scaled pixels (sp).
        exTitle.setTextSize(DataHolderClass.getInstance().getMainFragTitle());

        exDiscription = (TextView)rootView.findViewById(R.id.ex_disc);
        exDiscription.setTextSize(DataHolderClass.getInstance().getMainFragDisc());

        // This is the same view as the workout_guide button; Button extends TextView.
        workoutGuide = (TextView)rootView.findViewById(R.id.workout_guide);
        workoutGuide.setTextSize(DataHolderClass.getInstance().getMainFragBtn());

        startExercise = (TextView)rootView.findViewById(R.id.begin_workout);
        startExercise.setTextSize(DataHolderClass.getInstance().getMainFragBtn());

        //End setting up Buttons.


        return rootView;
    }
    /**starting the first exercise.*/
    private void startEx() {
        //update the drawer state before the workout starts
        DataHolderClass.getInstance().setDrawerState(false);
        // and the workout starts from exercise 1, as FinishWorkout sets it
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putInt("exid_key", 0).commit();

        // Begin the transaction
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replace the contents of the container with the new fragment
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        NextEX newFragment = new NextEX();
        transaction.replace(R.id.container, newFragment);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the switch run even after state was saved, but the
        // replacement can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    private void workoutGuide(){
        Intent guideIntent = new Intent(getActivity(), ExerciseGuide.class);
        startActivity(guideIntent);
    }

    /**
     * Request a new interstitial ad using youradID.
     */
    private void requestNewInterstitial() {
        //Add your device Id to receive test AD.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        //Load ad after put the test id
        mInterstitialAd.loadAd(adRequest);
    }
}
