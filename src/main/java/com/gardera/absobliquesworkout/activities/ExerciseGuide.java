/*
 * Shows one list of every exercise read from the bundled database. The BENEFITS extra picks both
 * the title and the adapter: the guide adapter shows each exercise's steps, the benefits adapter
 * its benefits. The database is copied in before the query, so the screen also works on a fresh
 * install.
 */
package com.gardera.absobliquesworkout.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.gardera.absobliquesworkout.R;
import com.gardera.absobliquesworkout.adapters.ListExerciseBenefitsAdapter;
import com.gardera.absobliquesworkout.adapters.ListExerciseGuideAdapter;
import com.gardera.absobliquesworkout.databases.DatabaseHelper;
import com.gardera.absobliquesworkout.fragments.NextEX;
import com.gardera.absobliquesworkout.models.ExerciseInfo;

import java.util.List;

/**
 * Lists all exercises with their steps, or with their benefits when started with BENEFITS true.
 */
public class ExerciseGuide extends AppCompatActivity {

    /**
     * Key of a boolean extra; when it is absent the screen falls back to the workout guide.
     */
    public static final String BENEFITS = "benefits";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        boolean benefits = getIntent().getBooleanExtra(BENEFITS, false);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(benefits ? "Exercise Benefits" : "Workout Guide");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DatabaseHelper dbHelper = new DatabaseHelper(this);
        // The guide can open before any workout, so the bundled database may not be copied yet.
        NextEX.copyDatabaseIfMissing(this, dbHelper);
        // Must come after the copy: on a fresh install there is no database file to query until
        // then.
        List<ExerciseInfo> exercises = dbHelper.getExerciseInfo();
        BaseAdapter adapter = benefits ? new ListExerciseBenefitsAdapter(this, exercises)
                : new ListExerciseGuideAdapter(this, exercises);
        ((ListView) findViewById(R.id.guide_list)).setAdapter(adapter);
    }
}
