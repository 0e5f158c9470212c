/*
 * Runs when the favorite request completes: flips the activity's local favorite flag and rebuilds
 * the options menu. The flag changes only when onResult is called, never on error.
 */
package com.torrinor.activities;

import com.torrinor.core.CallbackBase;

/**
 * Flips the favorite flag and refreshes the menu
 */
class ToggleFlagCallback extends CallbackBase {
    final PreviewActivity activity;

    ToggleFlagCallback(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void onResult(Object unused) {
        toggleFlag((Void) unused);
    }

    public void toggleFlag(Void unused) {
        activity.isFavorite = !activity.isFavorite;
        activity.invalidateOptionsMenu();
    }
}
