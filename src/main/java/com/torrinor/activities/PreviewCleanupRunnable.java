/*
 * Plays the preview's current object on the cast device, queued with the preview's data model,
 * when a cast session is connected, then clears the activity's handler reference either way.
 */
package com.torrinor.activities;

import com.torrinor.core.CopyApplication;

/**
 * Casts the current object if a cast session is connected
 */
class PreviewCleanupRunnable implements Runnable {
    final PreviewActivity previewActivity;

    PreviewCleanupRunnable(PreviewActivity activity) {
        previewActivity = activity;
    }

    @Override
    public void run() {
        if (CopyApplication.getCastController().isConnected())
            CopyApplication.getCastController().playQueue(previewActivity.currentObj, previewActivity.dataModel);
        previewActivity.handler = null;
    }
}
