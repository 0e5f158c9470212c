/*
 * Positive-button listener of the bug report dialog in SettingsFragment: it sends a report through
 * BugReportSender, then records an app-action analytics event.
 */
package com.torrinor.browser;

import android.content.DialogInterface;

import com.torrinor.R;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.BugReportSender;

class SendReportClickListener implements DialogInterface.OnClickListener {
    final SettingsFragment settings;

    SendReportClickListener(SettingsFragment settings) {
        super();
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and which arguments are not used, so any button given this listener sends the
        // report.
        BugReportSender.sendBugReport();
        AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_app_action,
                                                  R.string.action_send_bug_report);
    }
}
