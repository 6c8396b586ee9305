package com.gardera.absobliquesworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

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
        assertTrue(description.getTextSize() > 0);
    }
}
