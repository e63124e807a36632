/*
 * Sends a screen-view hit to the application's analytics tracker each time an activity resumes, so
 * returning to a screen is counted again.
 */
package com.selnovo.tutan.ui.core;

import android.support.v7.app.AppCompatActivity;

import com.selnovo.tutan.TutanApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Base class for activities. Registers screen views
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldTrackScreen()) {
            Tracker t = TutanApplication.getInstance().getTracker();
            t.setScreenName(getScreenName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Defaults to the fully qualified class name; subclasses override it to report another name.
     */
    protected String getScreenName() {
        return getClass().getName();
    }

    /**
     * Subclasses return false to send no hit for their screen.
     */
    protected boolean shouldTrackScreen() {
        return true;
    }
}
