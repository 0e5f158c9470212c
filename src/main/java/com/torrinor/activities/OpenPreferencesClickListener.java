/*
 * Closes the dialog and shows a new settings fragment on the main activity under the preferences
 * tag. When photo copy is enabled, the fragment's directory chooser is requested before the
 * fragment is shown.
 */
package com.torrinor.activities;

import android.content.DialogInterface;

import com.torrinor.browser.SettingsFragment;
import com.torrinor.menu.NetworkUtil;

/**
 * Open preferences dialog
 */
class OpenPreferencesClickListener implements
    DialogInterface.OnClickListener {
    final MainActivity activity;


    OpenPreferencesClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) dialog.dismiss();
        SettingsFragment prefFragment = new SettingsFragment();
        if (NetworkUtil.isPhotoCopyEnabled()) {
            prefFragment.requestDirChooser();
        }
        activity.showFragment(prefFragment,
            "com.torrinor.PREFERENCES_FRAGMENT");
    }
}
