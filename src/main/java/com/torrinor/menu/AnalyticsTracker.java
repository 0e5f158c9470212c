/*
 * Sends Google Analytics screen views and events through one lazily created Tracker configured
 * from R.xml.app_tracker. Every send path checks CopyApplication.isBackgroundMode(): in background
 * mode the built hit is only logged through LogUtils.info and not sent. Screen names come from the
 * runtime simple class name of the passed object, optionally followed by a dot and a suffix.
 */
package com.torrinor.menu;

import com.cyroza.common.util.LogUtils;
import com.torrinor.R;
import com.torrinor.core.CopyApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Used to track specific events in the application.
 * Please use trackEvent(category, action, label, value)
 *
 * Example:
 *
 * AnalyticsTracker.getInstance().trackEvent("Menu", "History View", "from Settings", 1);
 *
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;
    private Tracker tracker;

    private AnalyticsTracker(){
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(CopyApplication.getAppContext());
        tracker = analytics.newTracker(R.xml.app_tracker);
    }

    /**
     * The instance is created on the first call, so CopyApplication's context must already be
     * available by then.
     */
    public static AnalyticsTracker getInstance(){
        if (instance == null){
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void trackScreen(Object screen){
        trackScreenWithSuffix(screen, null);
    }

    public void trackScreenWithSuffix(Object screen, String suffix){
        // A null suffix adds nothing; otherwise a screen object of class HomeFragment with suffix
        // "grid" is reported as HomeFragment.grid.
        if (suffix != null) suffix = "." + suffix;
        else suffix = "";

        tracker.setScreenName(screen.getClass().getSimpleName() + suffix);
        if(!CopyApplication.isBackgroundMode()) {
            tracker.send(new HitBuilders.AppViewBuilder().build());
        } else {
            LogUtils.info(new HitBuilders.AppViewBuilder().build().toString());
        }
    }

    public void trackResourceEvent(int category, int action, String label, long value){
        trackEvent(CopyApplication.getAppContext().getString(category),
                CopyApplication.getAppContext().getString(action), label, value);
    }

    public void trackResourceEventDefault(int category, int action){
        // Long.MIN_VALUE is the marker that trackEvent reads as no value, so this sends the event
        // with neither a label nor a value.
        trackResourceEvent(category, action, null, Long.MIN_VALUE);
    }

    public void trackEvent(String category, String action, String label, long value){
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category);
        eventBuilder.setAction(action);
        if (label != null) eventBuilder.setLabel(label);
        // As a result, a real value equal to Long.MIN_VALUE can never be recorded.
        if (value != Long.MIN_VALUE) eventBuilder.setValue(value);
        if(!CopyApplication.isBackgroundMode()) {
            tracker.send(eventBuilder.build());
        } else {
            LogUtils.info(eventBuilder.build().toString());
        }
    }
}
