package com.cyroza.common.activity;

import android.app.Activity;
import android.support.v7.app.ai;

import com.cyroza.common.util.ActivityTracker;

public abstract class BaseActivity extends ai {
    protected void registerActivity(Activity activity) {
        ActivityTracker.getInstance().addActivity(activity);
    }

    protected void unregisterActivity(Activity activity) {
        ActivityTracker.getInstance().removeActivity(activity);
    }
}
