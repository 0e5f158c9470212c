/*
 * Gives subclasses helpers that report an activity's start and stop to the shared ActivityTracker
 * singleton. BaseApplication.hasActiveActivities reads that tracker's started count.
 */
package com.cyroza.common.activity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.cyroza.common.util.ActivityTracker;

public abstract class BaseActivity extends AppCompatActivity {
    protected void registerActivity(Activity activity) {
        ActivityTracker.getInstance().activityStarted(activity);
    }

    protected void unregisterActivity(Activity activity) {
        ActivityTracker.getInstance().activityStopped(activity);
    }
}
