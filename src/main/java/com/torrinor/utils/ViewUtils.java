package com.torrinor.utils;

import android.view.View;

/**
 * Helpers for the views of C's screens.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Shows the system bars again when the screen was fullscreen, hides them otherwise.
     */
    public static void updateSystemUi(View view, boolean fullscreen) {
        view.setSystemUiVisibility(fullscreen ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
