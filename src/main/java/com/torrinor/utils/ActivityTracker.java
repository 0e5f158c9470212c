package com.torrinor.utils;

import android.app.Activity;

/**
 * Knows which of the app's screens is in front: the last one resumed and not paused since.
 */
public final class ActivityTracker {
    private static Activity resumed;

    private ActivityTracker() {
    }

    public static void activityResumed(Activity activity) {
        resumed = activity;
    }

    public static void activityPaused(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }
}
