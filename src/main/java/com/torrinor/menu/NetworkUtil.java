/*
 * Keeps the app's settings in the default shared preferences, and reads or writes the phone sync
 * flags through the API session's PhoneSyncConfig. A single instance holding the preferences is
 * created by init. Almost every static method dereferences that instance, so init must run first.
 * The path, shutdown and last-file helpers catch the NullPointerException a missing instance
 * causes, call init with a context and repeat the same operation. Writes use commit, so each one
 * is written synchronously before the method returns.
 */
package com.torrinor.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.PhoneSyncConfig;
import com.torrinor.copyswig.SortDirection;
import com.torrinor.copyswig.SortTypes;
import com.torrinor.core.CopyApplication;
import com.torrinor.photocopy.PhotocopyDatabase;
import com.torrinor.services.PhotoBackupService;

import java.util.Set;

public class NetworkUtil {

    /**
     * Set by init and replaced on every later call; it is null until then, which is what the retry
     * blocks below detect.
     */
    private static NetworkUtil instance;
    private final SharedPreferences prefs;

    /**
     * Any stored "password" entry is deleted as soon as the helper is built, so no reader going
     * through this class ever sees it.
     */
    private NetworkUtil(final Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (prefs.contains("password")) {
            prefs.edit().remove("password").commit();
        }
    }

    public static void init(final Context context) {
        instance = new NetworkUtil(context);
    }

    /**
     * Returns null when the token key has never been written, and the stored string otherwise; the
     * empty default is reached only if the key vanishes between the two calls.
     */
    public static String getAuthToken() {
        final String token = instance.prefs.contains("com.torrinor.util.PreferenceHelper.AUTH_TOKEN")
                ? instance.prefs.getString("com.torrinor.util.PreferenceHelper.AUTH_TOKEN", "")
                : null;
        return token;
    }

    /**
     * The stored login configuration; null when none has been saved.
     */
    public static String getConfig() {
        return instance.prefs.getString("com.torrinor.util.PreferenceHelper.CONFIG", null);
    }

    /**
     * Any RuntimeException from the session or the config call is reported as disabled rather than
     * thrown; isWifiOnly and isChargingOnlyConfig follow the same rule.
     */
    public static boolean isPhotoCopyEnabled() {
        try {
            return CopyApplication.getApiSession().getApi().GetPhoneSyncConfig().getPhotoCopyEnabled();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Read-modify-write: the current config is fetched, only the photo copy flag is changed, and
     * the whole object is sent back, so the other fields keep the values just read. Unlike the
     * getters, failures here are not caught.
     */
    public static void setPhotoCopyEnabled(final boolean photoCopyEnabled) {
        final PhoneSyncConfig config = CopyApplication.getApiSession().getApi().GetPhoneSyncConfig();
        config.setPhotoCopyEnabled(photoCopyEnabled);
        CopyApplication.getApiSession().getApi().SetPhoneSyncConfig(config);
    }

    public static boolean isWifiOnly() {
        try {
            return CopyApplication.getApiSession().getApi().GetPhoneSyncConfig().getWifiOnly();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Returns "2" when nothing is stored.
     */
    public static String getPhotoCopyUploadPref() {
        return instance.prefs.getString("photocopy_upload_pref", "2");
    }

    public static boolean isChargingOnlyConfig() {
        try {
            return CopyApplication.getApiSession().getApi().GetPhoneSyncConfig().getChargingOnly();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean wantsPhotoCopy() {
        return instance.prefs.getBoolean("wants_photocopy", false);
    }

    /**
     * Defaults to true, so sync is limited to Wi-Fi until the user turns it off; clearSyncPrefs
     * removes the key and brings that default back.
     */
    public static boolean isWifiOnlySync() {
        return instance.prefs.getBoolean("wifi_only_sync", true);
    }

    public static boolean isChargingOnlyPref() {
        return instance.prefs.getBoolean("charging_only", false);
    }

    /**
     * One editor and one commit, so the three sync keys are removed together.
     */
    public static void clearSyncPrefs() {
        final SharedPreferences.Editor editor = instance.prefs.edit();
        editor.remove("wants_photocopy");
        editor.remove("wifi_only_sync");
        editor.remove("charging_only");
        editor.commit();
    }

    /**
     * The stored checkbox counts only while a pin code exists; with no pin this returns false even
     * if passcode_checkbox is true.
     */
    public static boolean isPasscodeEnabled() {
        return getPinCode() != null
                ? instance.prefs.getBoolean("passcode_checkbox", false)
                : false;
    }

    public static void setPasscodeEnabled(final boolean isPasscodeEnabled) {
        instance.prefs.edit().putBoolean("passcode_checkbox", isPasscodeEnabled)
                .commit();
    }

    public static String getPinCode() {
        return instance.prefs.getString("pin_code", null);
    }

    public static void setPinCode(final String pinCode) {
        instance.prefs.edit().putString("pin_code", pinCode).commit();
    }

    /**
     * 24000 ms when unset; clearAll writes 30000.
     */
    public static long getPasscodeTimeout() {
        return instance.prefs.getLong("com.torrinor.util.PreferenceHelper.PASSCODE_TIMEOUT", 24000L);
    }

    public static void setPasscodeTimeout(long timeout) {
        instance.prefs.edit().putLong("com.torrinor.util.PreferenceHelper.PASSCODE_TIMEOUT",
                timeout).commit();
    }

    /**
     * With no stored timestamp the current time is returned, so a fresh install looks as if the
     * passcode was just checked.
     */
    public static long getPasscodeTimestamp() {
        return instance.prefs.getLong("com.torrinor.util.PreferenceHelper.PASSCODE_TIMESTAMP", System.currentTimeMillis());
    }

    public static void setPasscodeTimestamp(long timestamp) {
        instance.prefs.edit().putLong("com.torrinor.util.PreferenceHelper.PASSCODE_TIMESTAMP",
                timestamp).commit();
    }

    public static void setChromecastSession(final String sessionId) {
        instance.prefs.edit().putString("chromecast_session", sessionId).commit();
    }

    public static String getChromecastSession() {
        return instance.prefs.getString("chromecast_session", "");
    }

    public static void setFavConfirm(final boolean shouldConfirm) {
        instance.prefs.edit().putBoolean("com.torrinor.util.PreferenceHelper.FAV_CONFIRM", shouldConfirm).commit();
    }

    public static long getCurrentVersion() {
        return instance.prefs.getLong("com.torrinor.util.PreferenceHelper.CURRENT_VERSION", 0);
    }

    public static void setCurrentVersion(final long version) {
        instance.prefs.edit().putLong("com.torrinor.util.PreferenceHelper.CURRENT_VERSION", version).commit();
    }

    /**
     * Packs the pair into one int as direction*100 + type; for example, direction value 1 and type
     * value 3 are stored as 103, which relies on type values staying below 100. Ascending with
     * folders first is not stored at all, so getSortOrder returns null for it.
     */
    public static void setSortOrder(final String key, final Pair<SortTypes, SortDirection> sortPreferences) {
        final SortTypes type = sortPreferences.first;
        final SortDirection direction = sortPreferences.second;
        final int sortValue = (direction.swigValue() * 100) + type.swigValue();
        if (SortDirection.SORTDIR_ASC == direction && SortTypes.SORT_FOLDER_FIRST == type) {
            //don't waste db space for the default value
            instance.prefs.edit().remove(key).commit();
        } else {
            instance.prefs.edit().putInt(key, sortValue).commit();
        }
    }

    /**
     * Reverses setSortOrder: 103 gives type 103 % 100 = 3 and direction 103 / 100 = 1. A missing
     * key reads as 0 and returns null, the same result as the default order that setSortOrder
     * removes.
     */
    public static Pair<SortTypes, SortDirection> getSortOrder(final String key) {
        final int sortValue = instance.prefs.getInt(key, 0);
        if (sortValue != 0) {
            final SortTypes type = SortTypes.swigToEnum(sortValue % 100);
            final SortDirection direction = SortDirection.swigToEnum(sortValue / 100);
            return new Pair<SortTypes, SortDirection>(type, direction);
        }
        return null;
    }

    public static int getAuthAttemptCount() {
        final int authCount = instance.prefs.getInt("auth_attempt_count", 0);
        return authCount;
    }

    public static void setAuthAttemptCount(final int attemptCount) {
        instance.prefs.edit().putInt("auth_attempt_count", attemptCount).commit();
    }

    /**
     * Three separate commits, one per key; the third argument is saved under the key that
     * getLastOpenedFileTime reads back.
     */
    public static void setLastOpenedFile(final String fullPath, final String cloudPath, final long fileId) {
        instance.prefs.edit().putString("com.torrinor.util.PreferenceHelper.LAST_FILE", fullPath).commit();
        instance.prefs.edit().putString("com.torrinor.util.PreferenceHelper.LAST_FILE_CLOUD_PATH", cloudPath).commit();
        instance.prefs.edit().putLong("com.torrinor.util.PreferenceHelper.LAST_OPENED_FILE_TIME", fileId).commit();
    }

    public static void setDownloadPath(final String path) {
        instance.prefs.edit().putString("com.torrinor.util.PreferenceHelper.DOWNLOAD_PATH", path).commit();
    }

    public static String getLastFile() {
        return instance.prefs.getString("com.torrinor.util.PreferenceHelper.LAST_FILE", null);
    }

    public static long getLastOpenedFileTime() {
        // Returns -1 when nothing has been saved.
        return instance.prefs.getLong("com.torrinor.util.PreferenceHelper.LAST_OPENED_FILE_TIME", -1);
    }

    public static String getLastFileCloudPath() {
        return instance.prefs.getString("com.torrinor.util.PreferenceHelper.LAST_FILE_CLOUD_PATH", null);
    }

    /**
     * Also removes the cloud source type key, which no setter here writes. If the instance is
     * missing, init runs with the application context and all four removals are repeated.
     */
    public static void clearLastOpenedFile() {
        try {
            instance.prefs.edit().remove("com.torrinor.util.PreferenceHelper.LAST_FILE").commit();
            instance.prefs.edit().remove("com.torrinor.util.PreferenceHelper.LAST_FILE_CLOUD_PATH").commit();
            instance.prefs.edit().remove("com.torrinor.util.PreferenceHelper.LAST_OPENED_FILE_TIME").commit();
            instance.prefs.edit().remove("com.torrinor.util.PreferenceHelper.LAST_OPENED_CLOUD_SOURCE_TYPE").commit();
        } catch (NullPointerException e) {
            init(CopyApplication.getAppContext());
            instance.prefs.edit().remove("com.torrinor.util.PreferenceHelper.LAST_FILE").commit();
            instance.prefs.edit().remove("com.torrinor.util.PreferenceHelper.LAST_FILE_CLOUD_PATH").commit();
            instance.prefs.edit().remove("com.torrinor.util.PreferenceHelper.LAST_OPENED_FILE_TIME").commit();
            instance.prefs.edit().remove("com.torrinor.util.PreferenceHelper.LAST_OPENED_CLOUD_SOURCE_TYPE").commit();
        }
    }

    /**
     * The key is the id's decimal text, e.g. id 42 is stored under "42"; such keys do not start
     * with "/", so clearAll leaves them in place.
     */
    public static void setPathForId(final int id, final String path) {
        try {
            instance.prefs.edit().putString(String.valueOf(id), path).commit();
        } catch (NullPointerException e) {
            init(CopyApplication.getAppContext());
            instance.prefs.edit().putString(String.valueOf(id), path).commit();
        }
    }

    /**
     * Falls back to the native path of CopySwig.getFilePersonal() when no path is stored for the
     * id; that default is computed before the lookup, even when a stored value exists.
     */
    public static String getPathForId(final int id) {
        String path;
        try {
            path = instance.prefs.getString(String.valueOf(id), CopySwig.getFilePersonal().AsNativePath());
        } catch (NullPointerException e) {
            init(CopyApplication.getAppContext());
            path = instance.prefs.getString(String.valueOf(id), CopySwig.getFilePersonal().AsNativePath());
        }
        return path;
    }

    public static void clearPathForId(final int id) {
        try {
            instance.prefs.edit().remove(String.valueOf(id)).commit();
        } catch (NullPointerException e) {
            init(CopyApplication.getAppContext());
            instance.prefs.edit().remove(String.valueOf(id)).commit();
        }
    }

    /**
     * Uses the caller's context, not the application context, when the instance has to be
     * re-created.
     */
    public static String getPhotoBackupParentPath(Context context) {
        String path;
        try {
            path = instance.prefs.getString("com.torrinor.util.PreferenceHelper.PHOTOBACKUP_PARENT_PATH",
                    CopySwig.getFilePersonal().AsNativePath());
        } catch (NullPointerException e) {
            init(context);
            path = instance.prefs.getString("com.torrinor.util.PreferenceHelper.PHOTOBACKUP_PARENT_PATH",
                    CopySwig.getFilePersonal().AsNativePath());
        }
        return path;
    }

    public static void setPhotoBackupParentPath(String path) {
        try {
            instance.prefs.edit().putString("com.torrinor.util.PreferenceHelper.PHOTOBACKUP_PARENT_PATH", path).commit();
        } catch (NullPointerException e) {
            init(CopyApplication.getAppContext());
            instance.prefs.edit().putString("com.torrinor.util.PreferenceHelper.PHOTOBACKUP_PARENT_PATH", path).commit();
        }
        // Runs only after the new path has been committed.
        PhotoBackupService.updateBackupRoot();
    }

    public static void setShutdownNotificationTime(long timestamp) {
        try {
            instance.prefs.edit().putLong("com.torrinor.util.PreferenceHelper.SHUTDOWN_NOTIFICATION_TIME", timestamp).commit();
        } catch (NullPointerException e) {
            init(CopyApplication.getAppContext());
            instance.prefs.edit().putLong("com.torrinor.util.PreferenceHelper.SHUTDOWN_NOTIFICATION_TIME", timestamp).commit();
        }
    }

    public static long getShutdownNotificationTime() {
        long time;
        try {
            time = instance.prefs.getLong("com.torrinor.util.PreferenceHelper.SHUTDOWN_NOTIFICATION_TIME", 0);
        } catch (NullPointerException e) {
            init(CopyApplication.getAppContext());
            time = instance.prefs.getLong("com.torrinor.util.PreferenceHelper.SHUTDOWN_NOTIFICATION_TIME", 0);
        }
        return time;
    }

    public static boolean isShutdownNoticeChecked() {
        boolean isChecked;
        try {
            isChecked = instance.prefs.getBoolean("com.torrinor.util.PreferenceHelper.SHUTDOWN_NOTICE_CHECKED", false);
        } catch (NullPointerException e) {
            init(CopyApplication.getAppContext());
            isChecked = instance.prefs.getBoolean("com.torrinor.util.PreferenceHelper.SHUTDOWN_NOTICE_CHECKED", false);
        }
        return isChecked;
    }

    /**
     * Resets state tied to the signed-in user: fav confirmation is turned back on; the pin,
     * passcode flag, auth attempt count, photocopy stamp, backup parent path and viewed
     * notifications are removed; and every key beginning with "/" is deleted too.
     */
    public static void clearAll() {
        setFavConfirm(true); // By default, require a user to confirm file fav/unfav

        //clear all path settings
        final Set<String> allKeys = instance.prefs.getAll().keySet();
        final SharedPreferences.Editor editor = instance.prefs.edit();
        editor.remove("pin_code");
        editor.remove("passcode_checkbox");
        editor.remove("auth_attempt_count");
        editor.remove("photocopy_stamp");
        editor.remove("com.torrinor.util.PreferenceHelper.PHOTOBACKUP_PARENT_PATH");
        editor.remove("viewed_notifications");
        // Editor removals take effect only at commit, so the key set being walked does not change
        // during the loop.
        for (String key : allKeys) {
            if (key.startsWith("/")) {
                editor.remove(key);
            }
        }
        // Commits on its own editor, before the batched removals below are committed.
        setPasscodeTimeout(30000L);
        editor.commit();
        // The photocopy database is emptied only after the preference changes are committed.
        PhotocopyDatabase.getInstance().clearAll();
    }
}
