/*
 * Shows a link notification when more than a day has passed since the stored notification time and
 * a notification helper exists, then stores the current time so the next run waits another full
 * day.
 */
package com.torrinor.activities;

import android.app.Activity;

import com.torrinor.core.CopyApplication;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.menu.NotificationHelper;

/**
 * Shows the prompt at most once a day
 */
class DailyPromptRunnable implements Runnable {
    final MainActivity activity;
    final Activity hostActivity;
    final String promptTitle;
    final String promptBody;

    DailyPromptRunnable(MainActivity mainActivity, Activity listenActivity,
        String title, String body) {
        activity = mainActivity;
        hostActivity = listenActivity;
        promptTitle = title;
        promptBody = body;
    }

    @Override
    public void run() {
        long nowTime = System.currentTimeMillis();
        long lastTime = NetworkUtil.getShutdownNotificationTime();
        long dayDiff = nowTime - lastTime;
        // 86400000 ms is 24 × 60 × 60 × 1000; with a stored time of 1,000 and now at 86,401,000
        // the difference equals the limit, so nothing is shown because the test is strictly
        // greater.
        if (dayDiff > 86400000L
            && CopyApplication.getNotificationHelper() != null) {
            NotificationHelper.showLinkNotification(hostActivity, promptTitle,
                promptTitle, promptBody);
            // The time is stored only when the notification was shown, so a skipped run does not
            // restart the wait.
            NetworkUtil.setShutdownNotificationTime(nowTime);
        }
    }
}
