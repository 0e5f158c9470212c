/*
 * Receives the thumbnail cache size that SettingsFragment.updateCacheSize asks for and shows it,
 * formatted, as the summary of the clear_cache preference.
 */
package com.torrinor.browser;

import com.torrinor.core.CallbackBase;
import com.torrinor.menu.CloudObjChecks;

class ClearCacheCallback extends CallbackBase {
    final SettingsFragment settings;

    ClearCacheCallback(SettingsFragment settings) {
        super();
        this.settings = settings;
    }

    @Override
    public void onResult(Object object) {
        // The result must be a Long; any other type throws ClassCastException here.
        updateClearCacheSummary(((Long) object));
    }

    public void updateClearCacheSummary(Long newSize) {
        settings.findPreference("clear_cache").setSummary(CloudObjChecks.formatFileSize(newSize));
    }
}
