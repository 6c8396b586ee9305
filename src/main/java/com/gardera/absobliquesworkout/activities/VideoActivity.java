package com.gardera.absobliquesworkout.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.gardera.absobliquesworkout.R;
import com.gardera.absobliquesworkout.databases.DatabaseHelper;

/**
 * Plays the video of the exercise whose id comes in the extra "ex_id", in YouTube's embed page.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        String videoId = new DatabaseHelper(this).getExerciseInfo(getIntent().getIntExtra("ex_id", 1)).getVideo_id();
        WebView webView = (WebView) findViewById(R.id.video_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + videoId);
    }
}
