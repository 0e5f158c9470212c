/*
 * Stand-in for com.google.android.gms.cast.CastDevice (Google Play services cast library, not
 * served here). A receiver device by id and name, carried in a media route's extras bundle.
 */
package com.google.android.gms.cast;

import android.os.Bundle;

public class CastDevice {
    static final String EXTRA_CAST_DEVICE_ID = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";
    static final String EXTRA_CAST_DEVICE_NAME = "com.google.android.gms.cast.EXTRA_CAST_DEVICE_NAME";

    private final String deviceId;
    private final String friendlyName;

    public CastDevice(String deviceId, String friendlyName) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null || extras.getString(EXTRA_CAST_DEVICE_ID) == null) {
            return null;
        }
        return new CastDevice(extras.getString(EXTRA_CAST_DEVICE_ID), extras.getString(EXTRA_CAST_DEVICE_NAME));
    }

    public void putInBundle(Bundle bundle) {
        bundle.putString(EXTRA_CAST_DEVICE_ID, deviceId);
        bundle.putString(EXTRA_CAST_DEVICE_NAME, friendlyName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CastDevice && deviceId.equals(((CastDevice) o).deviceId);
    }

    @Override
    public int hashCode() {
        return deviceId.hashCode();
    }

    @Override
    public String toString() {
        return "\"" + friendlyName + "\" (" + deviceId + ")";
    }
}
