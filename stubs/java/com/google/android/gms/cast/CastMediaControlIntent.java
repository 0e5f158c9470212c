/*
 * Stand-in for com.google.android.gms.cast.CastMediaControlIntent (Google Play services cast
 * library, not served here). Only the control category for a receiver application id.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private CastMediaControlIntent() {
    }

    public static String categoryForCast(String applicationId) {
        if (applicationId == null) {
            throw new IllegalArgumentException("applicationId cannot be null");
        }
        return CATEGORY_CAST + "/" + applicationId.toUpperCase();
    }
}
