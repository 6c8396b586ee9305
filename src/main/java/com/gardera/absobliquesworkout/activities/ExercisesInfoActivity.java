/*
 * Shows one exercise's name, animated image and details, all from a single database row. The
 * details are built as label and value pairs and added as plain text views in a fixed order.
 */
package com.gardera.absobliquesworkout.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardera.absobliquesworkout.R;
import com.gardera.absobliquesworkout.databases.DatabaseHelper;
import com.gardera.absobliquesworkout.models.ExerciseInfo;

import pl.droidsonroids.gif.GifImageView;

/**
 * Details of the exercise whose id comes in the extra "ex_id". Back returns to the paused
 * exercise.
 */
public class ExercisesInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_info);

        // With no "ex_id" extra, exercise 1 is shown.
        ExerciseInfo info = new DatabaseHelper(this).getExerciseInfo(getIntent().getIntExtra("ex_id", 1));

        ((TextView) findViewById(R.id.ex_name)).setText(info.getName());
        ((GifImageView) findViewById(R.id.ex_gif)).setImageURI(Uri.parse(
                "android.resource://com.gardera.absobliquesworkout/drawable/" + info.getEx_gif()));

        // Each pair is a label and its value; the array's order is the order on screen.
        String[][] details = {
                {"Primary muscle", info.getPr_muscle()},
                {"Secondary muscle", info.getSec_muscle()},
                {"Equipment", info.getEquipment()},
                {"Steps", info.getSteps()},
                {"Proper breathing", info.getPro_brea()},
                {"Benefits", info.getEx_benefits()},
                {"Sets and reps", info.getSets_reps()}};
        LinearLayout list = (LinearLayout) findViewById(R.id.info_list);
        for (String[] detail : details) {
            TextView text = new TextView(this);
            // A 16 px top padding separates each entry from the one above it.
            text.setPadding(0, 16, 0, 0);
            // Each entry reads "Label: value", for example "Primary muscle: Hip flexors".
            text.setText(detail[0] + ": " + detail[1]);
            // Entries are appended after anything the layout already holds in info_list.
            list.addView(text);
        }
    }
}
