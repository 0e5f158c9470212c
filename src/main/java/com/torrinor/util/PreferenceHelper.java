package com.torrinor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The signed-in account (login, tokens, ids) and the user's choices, kept in the default shared
 * preferences; init is called once by the application.
 */
public class PreferenceHelper {
	private static SharedPreferences sPrefs;

	private PreferenceHelper() {
	}

	public static void init(Context context) {
		sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void saveLoginInfo(String login, String authToken, String pushToken, long userId, long clientId) {
		sPrefs.edit().putString("user_login", login).putString("auth_token", authToken)
				.putString("push_token", pushToken).putLong("user_id", userId)
				.putLong("client_id", clientId).commit();
	}

	public static void ClearLoginInfo() {
		sPrefs.edit().remove("user_login").remove("auth_token").remove("push_token")
				.remove("user_id").remove("client_id").commit();
	}

	public static boolean IsAuthenticated() {
		return GetAuthToken() != null;
	}

	public static String GetAuthToken() {
		return sPrefs.getString("auth_token", null);
	}

	public static String GetUserLogin() {
		return sPrefs.getString("user_login", null);
	}

	public static long getUserId() {
		return sPrefs.getLong("user_id", -1);
	}

	public static long getClientId() {
		return sPrefs.getLong("client_id", -1);
	}

	public static boolean wantsPasscode() {
		return sPrefs.getBoolean("passcode_checkbox", false);
	}

	public static boolean wantsPhotoCopy() {
		return sPrefs.getBoolean("photo_copy", false);
	}

	public static boolean wantsSyncOverWifiOnly() {
		return sPrefs.getBoolean("wifi_only", false);
	}
}
