package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Plain stand-in for Google Analytics: the only served build that holds these classes needs Play
 * services internals that clash with the ones the app runs on, and the service can't be had here.
 * It hands out trackers that keep what they are sent.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        // Unlike the library, the tracking ID is ignored here.
        return new Tracker();
    }
}
