/*
 * Answers device-state questions through the application context: network connection, Wi-Fi,
 * charging and package presence, plus a status bar color setter. The connectivity manager is
 * fetched once when the class loads and shared by the network checks.
 */
package com.cyroza.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;

import com.cyroza.common.app.BaseApplication;

public class ConnectivityHelper {

    private static ConnectivityManager connectivityManager =
            (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    public static boolean isOnline() {
        boolean hasActiveNetworkInfo = false;

        // Refetches the service if it was unavailable when the class loaded.
        if (connectivityManager == null) {
            connectivityManager =
                    (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        try {
            // The two calls can return different results if the network changes in between; a null
            // from the second raises the exception, which the catch turns into false.
            hasActiveNetworkInfo = connectivityManager.getActiveNetworkInfo() != null &&
                    connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (NullPointerException e) {
            hasActiveNetworkInfo = false;
        }

        return hasActiveNetworkInfo;
    }

    public static boolean isWifiConnected() {
        boolean wifiConnected = false;

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // A Wi-Fi network that is still connecting counts as connected.
            boolean isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            boolean isConnectedOrConnecting = activeNetwork.isConnectedOrConnecting();

            wifiConnected = isWiFi && isConnectedOrConnecting;
        }

        return wifiConnected;
    }

    public static boolean isCharging() {
        boolean isCharging = false;

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything.
        Intent batteryStatus = BaseApplication.getAppContext().registerReceiver(null, ifilter);

        // -1 when the extra is absent, which matches no plug type and yields false.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        isCharging = status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_USB;

        // The wireless plug constant exists from API 17, so it is only compared on those versions.
        if (!isCharging && DeviceUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            isCharging = (status == BatteryManager.BATTERY_PLUGGED_WIRELESS);
        }

        return isCharging;
    }

    public static boolean isPackageInstalled(String packageName) {
        Context context = BaseApplication.getAppContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only the thrown NameNotFoundException signals absence; the returned info is ignored.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (DeviceUtils.isApi21OrLater()) {
            // Window.setStatusBarColor arrives in API 21; the catch covers a runtime lacking it
            // despite the version check.
            try {
                activity.getWindow().setStatusBarColor(color);
            } catch (NoSuchMethodError e) {
                // ignore
            }
        }
    }
}
