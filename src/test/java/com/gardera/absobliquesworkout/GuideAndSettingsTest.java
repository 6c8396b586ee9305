/*
 * Robolectric tests of the workout guide, the benefits list reached from the drawer and the
 * settings screen. The settings test also begins a workout, to show that the chosen countdown and
 * rest times are the ones the rest and exercise timers count from.
 */
package com.gardera.absobliquesworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardera.absobliquesworkout.activities.ExerciseGuide;
import com.gardera.absobliquesworkout.activities.SettingsActivity;
import com.gardera.absobliquesworkout.databases.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GuideAndSettingsTest extends AppTest {

    @Test
    public void guideListsTheTenExercisesWithStepsOnAFreshInstall() {
        MainActivity main = startMain();
        // On a fresh install the database has not been copied yet, so the guide has to copy it
        // itself.
        assertFalse(main.getDatabasePath(DatabaseHelper.DBNAME).exists());
        click(main.findViewById(R.id.workout_guide));
        Activity guide = started(main, ExerciseGuide.class);

        ListAdapter rows = ((ListView) guide.findViewById(R.id.guide_list)).getAdapter();
        assertEquals(10, rows.getCount());
        // Position 9 is the tenth and last exercise, numbered "10/10".
        View row = rows.getView(9, null, null);
        assertEquals("Plank hip dips", ((TextView) row.findViewById(R.id.ex_name)).getText().toString());
        assertEquals("10/10", ((TextView) row.findViewById(R.id.ex_num)).getText().toString());
        assertEquals("1. Hold a forearm plank. 2. Rotate your hips to dip one side towards the floor."
                + " 3. Return; switch sides at half time.",
                ((TextView) row.findViewById(R.id.steps)).getText().toString());
    }

    @Test
    public void drawerOpensTheBenefitsList() {
        MainActivity main = startMain();
        drawerItem(main, R.id.nav_benefits);
        Activity benefits = started(main, ExerciseGuide.class);

        ListAdapter rows = ((ListView) benefits.findViewById(R.id.guide_list)).getAdapter();
        assertEquals(10, rows.getCount());
        // In benefits mode the steps view shows each exercise's benefits text instead.
        assertEquals("Warms up the body and raises the heart rate.",
                ((TextView) rows.getView(0, null, null).findViewById(R.id.steps)).getText().toString());
    }

    @Test
    public void settingsShowAndStoreTheTimesTheWorkoutCountsFrom() throws InterruptedException {
        MainActivity main = startMain();
        drawerItem(main, R.id.nav_settings);
        Activity settings = started(main, SettingsActivity.class);
        // Default times before anything is chosen: a 60-second countdown and a 10-second rest.
        assertEquals("60 Secs", text(settings, R.id.countdouwn));
        assertEquals("10 Secs", text(settings, R.id.restset));
        assertTrue(sentHit("ea=SettingsActivity, ec=SettingsActivity"));

        ((View) settings.findViewById(R.id.countdouwn).getParent()).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((View) settings.findViewById(R.id.restset).getParent()).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("30 Secs", text(settings, R.id.countdouwn));
        assertEquals("15 Secs", text(settings, R.id.restset));

        click(main.findViewById(R.id.begin_workout));
        // Half a second into the 15-second rest the timer shows 14.
        assertEquals("14", text(main, R.id.timer));
        wait(15);
        // Once the 15-second rest has run out, the exercise countdown, set to 30 seconds, is
        // expected to show 29.
        assertEquals("29", text(main, R.id.ex_countdown));
    }

    /**
     * performIdentifierAction runs the navigation listener as a tap on the item would, without
     * opening the drawer first.
     */
    private static void drawerItem(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle();
    }
}
