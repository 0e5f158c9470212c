/*
 * Saves the preview's current object and data model to the settings store when the store is
 * enabled, then clears the activity's handler reference whether or not anything was saved.
 */
package com.torrinor.activities;

import com.torrinor.core.CopyApplication;

/**
 * Saves the preview data model if the store is enabled
 */
class PreviewCleanupRunnable implements Runnable {
    final PreviewActivity previewActivity;

    PreviewCleanupRunnable(PreviewActivity activity) {
        previewActivity = activity;
    }

    @Override
    public void run() {
        if (CopyApplication.getSettingsStore().isEnabled())
            CopyApplication.getSettingsStore().save(previewActivity.currentObj, previewActivity.dataModel);
        previewActivity.handler = null;
    }
}
