/*
 * Counts started activities and notifies listeners whenever none remain. Activities and listeners
 * are held weakly, so the single instance never keeps them alive; each stop must follow a matching
 * start for the count to be right.
 */
package com.cyroza.common.util;

import android.app.Activity;

import com.cyroza.common.core.WeakList;

/**
 * Determines when all app activities are stopped.
 */
public class ActivityTracker {

    private static ActivityTracker instance;

    private WeakList startedActivities = new WeakList();
    private WeakList listeners = new WeakList();

    private ActivityTracker() {
    }

    /**
     * Created on the first call and reused afterward.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }

        return instance;
    }

    public void activityStarted(Activity activity) {
        startedActivities.addReference(activity);
    }

    public void activityStopped(Activity activity) {
        startedActivities.removeReference(activity);

        // Fires each time a stop leaves the set empty, including a stop for an activity that was
        // never recorded.
        if (startedActivities.size() == 0) {
            notifyAllStopped();
        }
    }

    public void addListener(BackgroundListener listener) {
        listeners.addReference(listener);
    }

    public int getStartedCount() {
        return startedActivities.size();
    }

    private void notifyAllStopped() {
        for (BackgroundListener listener : (Iterable<BackgroundListener>) listeners) {
            listener.onAllActivitiesStopped();
        }
    }
}
