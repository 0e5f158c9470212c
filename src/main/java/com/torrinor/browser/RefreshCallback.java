/*
 * Runs after the thumbnail cache has been cleared and asks SettingsFragment to query the cache
 * size again, so the clear_cache summary shows the new size.
 */
package com.torrinor.browser;

import com.torrinor.core.CallbackBase;

class RefreshCallback extends CallbackBase {
    final SettingsFragment settings;

    RefreshCallback(SettingsFragment settings) {
        super();
        this.settings = settings;
    }

    @Override
    public void onResult(Object object) {
        onRefreshDone((Void) object);
    }

    public void onRefreshDone(Void result) {
        settings.updateCacheSize();
    }
}
