/*
 * Robolectric tests of the launcher screen's toolbar, buttons and description, and of the ad views
 * on the main, exercise and finish screens.
 */
package com.gardera.absobliquesworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheMainScreen() {
        MainActivity activity = startMain();

        assertEquals("Abs & Obliques Workout",
                ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Begin Workout", ((Button) activity.findViewById(R.id.begin_workout)).getText().toString());
        assertEquals("Workout Guide", ((Button) activity.findViewById(R.id.workout_guide)).getText().toString());
        TextView description = (TextView) activity.findViewById(R.id.ex_disc);
        assertTrue(description.getText().length() > 0);
        // The description must have text and a nonzero size once the screen is shown.
        assertTrue(description.getTextSize() > 0);
    }

    @Test
    public void bannersLoadOnMainExerciseAndFinishScreens() {
        // begin stops on exercise ten's rest screen, and the wait shows the exercise screen with
        // its banner.
        MainActivity activity = begin(10);
        wait(10);
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
        click(activity.findViewById(R.id.skip));
        // Skipping the last exercise reaches the finish screen, which has its own banner under the
        // same id.
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());

        activity = startMain();
        // On the main screen that same id belongs to a native express ad view.
        assertTrue(((NativeExpressAdView) activity.findViewById(R.id.adView)).isLoading());
    }
}
