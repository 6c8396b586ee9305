/*
 * Robolectric tests of the info and video screens reached from a running exercise. Each test
 * begins the workout, lets the rest screen run out, taps a button, then builds the requested
 * activity from the recorded intent and checks it against the bundled exercise data.
 */
package com.gardera.absobliquesworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardera.absobliquesworkout.activities.ExercisesInfoActivity;
import com.gardera.absobliquesworkout.activities.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExerciseScreensTest extends AppTest {

    @Test
    public void infoShowsTheRunningExercise() {
        // Exercise 1 is the first one, so its info screen is reached without any skips.
        Activity info = open(1, R.id.ex_info, ExercisesInfoActivity.class);

        assertEquals("Run in place", text(info, R.id.ex_name));
        ViewGroup details = (ViewGroup) info.findViewById(R.id.info_list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < details.getChildCount(); i++) {
            if (details.getChildAt(i) instanceof TextView) {
                shown.append(((TextView) details.getChildAt(i)).getText()).append('\n');
            }
        }
        // One contiguous block checks both the "Label: value" form and that the first four entries
        // appear in order.
        assertTrue(shown.toString(), shown.toString().contains("Primary muscle: Hip flexors\n"
                + "Secondary muscle: Calves, core\nEquipment: None\nSteps: 1. Stand tall"));
        assertTrue(shown.toString().contains("Proper breathing: Breathe steadily in"));
        assertTrue(shown.toString().contains("Sets and reps: 1 set of 60 seconds"));
    }

    @Test
    public void videoPlaysTheRunningExercisesVideo() {
        // The third exercise is used so that the expected video id cannot come from the info
        // screen's fallback to exercise 1.
        Activity video = open(3, R.id.video, VideoActivity.class);

        WebView webView = (WebView) video.findViewById(R.id.video_view);
        assertEquals("https://www.youtube.com/embed/video03", shadowOf(webView).getLastLoadedUrl());
    }

    /** Taps a button on the given exercise's screen and starts the screen that it asks for. */
    private Activity open(int exercise, int button, Class<? extends Activity> expected) {
        MainActivity main = begin(exercise);
        // begin stops on the rest screen; ten seconds, the default rest, let it run out so the
        // exercise screen and its buttons are shown.
        wait(10);
        click(main.findViewById(button));
        return started(main, expected);
    }
}
