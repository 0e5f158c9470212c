package com.torrinor.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.torrinor.application.CopyApplication;
import com.torrinor.models.Installation;
import com.torrinor.services.CheckVersionService;

import java.security.SecureRandom;
import java.util.Random;

public class Util {

    /**
     * converts a raw number of bytes to an appropriate unit of bytes, kiobytes, megabytes, or gigabytes
     *
     * @param bytes file's size in bytes
     * @return a string showing the file size in the best unit for its size
     */
    public static String ConvertToDisplaySize(Long bytes) {
        if (bytes.compareTo(1073741824L) >= 0) {
            return ConvertToDisplayCount(bytes / 1073741824L) + " GB";
        } else if (bytes.compareTo(1048576L) >= 0) {
            return ConvertToDisplayCount(bytes / 1048576L) + " MB";
        } else if (bytes.compareTo(1024L) >= 0) {
            return ConvertToDisplayCount(bytes / 1024L) + " KB";
        }
        return ConvertToDisplayCount(bytes) + " B";
    }

    /**
     * converts a number to a string
     *
     * @param count number or count
     * @return a string representation of the number
     */
    public static String ConvertToDisplayCount(Long count) {
        return count.toString();
    }

    /**
     * converts a number to a string and appends the word, with an "s" added
     * when the number is greater than one
     *
     * @param count number of count
     * @param word  singular form of word to be appended after the number
     * @return a string representation of the number followed by the word
     */
    public static String ConvertToDisplayCount(Long count, String word) {
        return count.toString() + " " + word + (count > 1 ? "s" : "");
    }

    /**
     * Generates a pseudo-unique identifying for a device
     *
     * @param context context for requesting device information from android
     * @return device unique ID string
     */
    public static String GetDeviceUniqueId(Context context) {

        String uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (uniqueId == null) {
            return Installation.id(context);
        }

        return uniqueId;
    }

    public static int GetCompletedRatio(int current, int max, int goal) {

        if (0 == goal) {
            return current;
        }

        return (int) (((double) max / goal) * current);
    }

    private final static String baseDigits = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
     * Converts a 32-bit integer into a base-36 string, least significant digit first
     *
     * @param input 32-bit integer
     * @return base 36 number string
     */
    private static String ConvertToBase36(int input) {
        int decimal = input < 0 ? -input : input;
        char[] charDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
                'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
        String base36Num = new String();

        while (decimal % 36 <= charDigits.length) {
            base36Num += charDigits[decimal % 36];

            decimal /= 36;

            if (0 == decimal){
                break;
            }
        }

        return base36Num;
    }

    public static String CreatePublicUriToken() {

        // generate two 32 bit ints and concatenate their base36 strings
        Random random = new SecureRandom();

        // generate the first 32 bit chunk
        int random_int =
            ((random.nextInt() % 0xFF) << 0) +
            ((random.nextInt() % 0xFF) << 8) +
            ((random.nextInt() % 0xFF) << 16) +
            ((random.nextInt() % 0xFF) << 24);

        int tail_random_int =
            ((random.nextInt() % 0xFF) << 0) +
            ((random.nextInt() % 0xFF) << 8) +
            ((random.nextInt() % 0xFF) << 16);

        // add the top byte of the second chunk
        tail_random_int += (random.nextInt() % 0xFF) << 24;

        // convert to base 36 strings and concatenate them
        return ConvertToBase36(random_int) + ConvertToBase36(tail_random_int);
    }

    /**
     * Utility function that checks if any network connection exists
     *
     * @param ctx context for requesting reference to the connectivity service and active network info
     * @return boolean value indicating whether you're connected to the internet or not
     */
    public static boolean isNetworkAvailable(Context ctx) {
        Context context = ctx == null ? CopyApplication.getContext() : ctx;
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Utility function that checks if current connection is wifi
     *
     * @param ctx context for requesting reference to the connectivity service and active network info
     * @return boolean value indicating whether you're connected via wifi
     */
    public static boolean isNetworkWifi(Context ctx) {
        Context context = ctx == null ? CopyApplication.getContext() : ctx;
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNet = cm.getActiveNetworkInfo();
        return activeNet != null && activeNet.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Schedule a repeating update check every two minutes if none is scheduled yet
     */
    public static void checkAndSetAutoUpdateAlarm() {
        //Check for new updates every 2 minutes
        long period = 1000 * 60 * 2;
        checkAndSetAutoUpdateAlarmInternal(period);
    }

    /**
     * Schedule a repeating update check if none is scheduled yet
     * @param period millisecond period for checking for updates
     */
    public static void checkAndSetAutoUpdateAlarm(final long period) {
        checkAndSetAutoUpdateAlarmInternal(period);
    }

    public static void checkAndSetAutoUpdateAlarmInternal(final long period) {
        final int CHECK_SERVICE = 444;
        Intent service = new Intent(CopyApplication.getContext(), CheckVersionService.class);
        PendingIntent check = PendingIntent.getService(CopyApplication.getContext(), CHECK_SERVICE, service, PendingIntent.FLAG_NO_CREATE);
        if (check == null) {
            Intent checkService = new Intent(CopyApplication.getContext(), CheckVersionService.class);
            PendingIntent servicePI = PendingIntent.getService(CopyApplication.getContext(), CHECK_SERVICE, checkService, 0);
            AlarmManager alarmManager = (AlarmManager) CopyApplication.getContext().getSystemService(Context.ALARM_SERVICE);

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + period, period, servicePI);
        }
    }

    /**
     * Check if autoupdate is scheduled and cancel it.
     */
    public static void checkAndCancelAutoUpdateAlarm() {
        final int CHECK_SERVICE = 444;
        Intent service = new Intent(CopyApplication.getContext(), CheckVersionService.class);
        PendingIntent check = PendingIntent.getService(CopyApplication.getContext(), CHECK_SERVICE, service, PendingIntent.FLAG_NO_CREATE);
        if (check != null) {
            Intent checkService = new Intent(CopyApplication.getContext(), CheckVersionService.class);
            PendingIntent servicePI = PendingIntent.getService(CopyApplication.getContext(), CHECK_SERVICE, checkService, 0);
            AlarmManager alarmManager = (AlarmManager) CopyApplication.getContext().getSystemService(Context.ALARM_SERVICE);

            alarmManager.cancel(servicePI);
        }
    }

    /**
     * Check if a service is running
     * @param serviceClass class of the service
     * @return boolean value indicating whether service is running
     */
    public static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) CopyApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceClass.getName())) {
                return true;
            }
        }
        return false;
    }

}
