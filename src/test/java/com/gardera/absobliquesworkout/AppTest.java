package com.gardera.absobliquesworkout;

import android.media.MediaPlayer;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host setup shared by the tests: analytics in dry run, and sound files that the shadow
 * MediaPlayer can play, as the app's own sounds play on a device.
 */
public abstract class AppTest {

    @Before
    public void setUpHost() {
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    protected MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
