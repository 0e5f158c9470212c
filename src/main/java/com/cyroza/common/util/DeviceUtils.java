package com.cyroza.common.util;

import android.os.Build;

/**
 * Answers which Android API level the device runs, and what follows from it for the icons: bitmap
 * drawables from Lollipop on, icon-font glyphs before.
 */
public class DeviceUtils {
    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static boolean isApi11OrLater() {
        return isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    public static boolean isApi14OrLater() {
        return isApiLevelAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    public static boolean isJellyBeanOrLater() {
        return isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN);
    }

    public static boolean isApi21OrLater() {
        return isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean hasRuntimePermissions() {
        return isApiLevelAtLeast(Build.VERSION_CODES.M);
    }

    public static boolean supportsBitmapIcons() {
        return isApi21OrLater();
    }

    public static boolean useMaterialIcons() {
        return supportsBitmapIcons();
    }

    public static boolean useStaticIcons() {
        return supportsBitmapIcons();
    }

    public static boolean isLegacyDevice() {
        return !isApi11OrLater();
    }
}
