/*
 * Exposes the running application through static accessors. onCreate records the instance, which
 * then supplies the application context and the subclass's enabled flag.
 */
package com.cyroza.common.app;

import android.app.Application;
import android.content.Context;

import com.cyroza.common.util.ActivityTracker;

public abstract class BaseApplication extends Application {
    /**
     * Assigned only in onCreate. getAppContext and isEnabled dereference it, so calling them
     * before onCreate runs throws NullPointerException.
     */
    private static BaseApplication instance;

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static boolean isEnabled() {
        return instance.isEnabledImpl();
    }

    protected abstract boolean isEnabledImpl();

    public static boolean hasActiveActivities() {
        return ActivityTracker.getInstance().getStartedCount() > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
