/*
 * Builds the launcher screen: toolbar, navigation drawer and the container for the first fragment.
 * Drawer open and close events are written to the DataHolderClass singleton, which the rest and
 * exercise screens read to stop their timers. Drawer items start either SettingsActivity or
 * ExerciseGuide in benefits mode. setSizes writes the text and image sizes to the same singleton
 * before the first fragment transaction is committed, so the values are in place when MainFragment
 * reads them.
 */
package com.gardera.absobliquesworkout;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.gardera.absobliquesworkout.activities.ExerciseGuide;
import com.gardera.absobliquesworkout.activities.SettingsActivity;
import com.gardera.absobliquesworkout.databases.DataHolderClass;
import com.gardera.absobliquesworkout.fragments.MainFragment;

/**
 * The launcher. It holds the toolbar, the drawer and the container that the fragments replace.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is subclassed so that opening and closing also record the drawer state; the
        // super calls keep the toggle's own icon handling.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The rest and exercise screens stop their timers once this is true.
                DataHolderClass.getInstance().setDrawerState(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                DataHolderClass.getInstance().setDrawerState(false);
            }
        };
        drawer.addDrawerListener(toggle);
        // Matches the toolbar's drawer icon to whether the drawer is open right now.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Closing first means the close callback later sets the shared drawer state back
                // to false, so the timers are not left stopped.
                drawer.closeDrawers();
                if (item.getItemId() == R.id.nav_settings) {
                    startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, ExerciseGuide.class)
                            .putExtra(ExerciseGuide.BENEFITS, true));
                }
                // Returning true marks the item as handled.
                return true;
            }
        });

        setSizes();

        // Only on a first start: after recreation the fragment manager restores the container's
        // fragment itself, and replacing it again would throw away the restored screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }
    }

    /**
     * Text sizes in sp and image sizes in px that MainFragment and NextEX read, larger on large
     * screens.
     */
    private void setSizes() {
        // The size bits are masked out of screenLayout; large and xlarge both pass, since their
        // values are higher than large.
        boolean large = (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        float density = getResources().getDisplayMetrics().density;
        DataHolderClass data = DataHolderClass.getInstance();
        data.setCheckDeviseSize(large ? "large" : "normal");
        data.setMainFragTitle(large ? 36 : 26);
        data.setMainFragDisc(large ? 24 : 16);
        data.setMainFragBtn(large ? 24 : 16);
        // Image sizes are given in dp and multiplied by density to get pixels: a normal screen
        // with density 2.0 gets 2 × 160 = 320 px.
        data.setMainFragImage((int) (density * (large ? 320 : 160)));
        data.setNextExTitle(large ? 32 : 22);
        data.setNextExSteps(large ? 22 : 15);
        data.setNextExInstruction(large ? 22 : 16);
        data.setNextExImage((int) (density * (large ? 300 : 160)));
    }
}
