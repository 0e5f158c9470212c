package com.torrinor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The signed-in account (login, tokens, ids) and the user's choices, kept in the default shared
 * preferences under the keys that the program's menu.NetworkUtil reads too; init is called once by
 * the application.
 */
public class PreferenceHelper {
	private static final String KEY = "com.torrinor.util.PreferenceHelper.";
	private static SharedPreferences sPrefs;

	private PreferenceHelper() {
	}

	public static void init(Context context) {
		sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void saveLoginInfo(String login, String authToken, String pushToken, long userId, long clientId) {
		sPrefs.edit().putString(KEY + "USER_LOGIN", login).putString(KEY + "AUTH_TOKEN", authToken)
				.putString(KEY + "PUSH_TOKEN", pushToken).putLong(KEY + "USER_ID", userId)
				.putLong(KEY + "CLIENT_ID", clientId).commit();
	}

	public static void ClearLoginInfo() {
		sPrefs.edit().remove(KEY + "USER_LOGIN").remove(KEY + "AUTH_TOKEN").remove(KEY + "PUSH_TOKEN")
				.remove(KEY + "USER_ID").remove(KEY + "CLIENT_ID").commit();
	}

	public static boolean IsAuthenticated() {
		return GetAuthToken() != null;
	}

	public static String GetAuthToken() {
		return sPrefs.getString(KEY + "AUTH_TOKEN", null);
	}

	public static String GetUserLogin() {
		return sPrefs.getString(KEY + "USER_LOGIN", null);
	}

	public static long getUserId() {
		return sPrefs.getLong(KEY + "USER_ID", -1);
	}

	public static long getClientId() {
		return sPrefs.getLong(KEY + "CLIENT_ID", -1);
	}

	public static boolean wantsPasscode() {
		return sPrefs.getBoolean("passcode_checkbox", false);
	}

	public static boolean wantsPhotoCopy() {
		return sPrefs.getBoolean("wants_photocopy", false);
	}

	public static boolean wantsSyncOverWifiOnly() {
		return sPrefs.getBoolean("wifi_only_sync", true);
	}
}
