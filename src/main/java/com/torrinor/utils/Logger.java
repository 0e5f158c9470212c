package com.torrinor.utils;

import android.util.Log;

/**
 * Debug log of C's screens.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
