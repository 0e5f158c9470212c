/*
 * Holds a pending photo backup checkbox change while a storage permission is requested, and
 * replays it into SettingsFragment.onPreferenceChange when the result equals 115.
 */
package com.torrinor.browser;

import android.preference.Preference;

import com.torrinor.activities.PermissionCallback;

class PermissionResultCallback implements PermissionCallback {
    final SettingsFragment settings;
    final Preference preference;
    final Object value;

    PermissionResultCallback(SettingsFragment settings, Preference preference, Object value) {
        super();
        this.settings = settings;
        this.preference = preference;
        this.value = value;
    }

    @Override
    public void onResult(int result) {
        // 115 is the same value onPreferenceChange passes to requestPermission; any other result
        // drops the change.
        if (result == 115) {
            settings.onPreferenceChange(preference, value);
        }
    }
}
