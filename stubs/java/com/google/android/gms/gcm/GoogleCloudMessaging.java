/*
 * Stand-in for Google's push library (play-services-gcm, not served): GoogleCloudMessaging with
 * the one member the app calls. No push service reaches this host; the instance only holds the
 * application context it was asked for.
 */
package com.google.android.gms.gcm;

import android.content.Context;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }
}
