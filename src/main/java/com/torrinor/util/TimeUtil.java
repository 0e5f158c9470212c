package com.torrinor.util;

import android.preference.PreferenceManager;

import com.torrinor.core.CopyApplication;

import java.text.ParseException;
import java.util.Date;

/**
 * Times as the REST server gives them (seconds since the epoch, as text) and spans as words.
 */
public class TimeUtil {
	private TimeUtil() {
	}

	/** Now, as the server writes a time; the provider puts it in a row's missing date columns. */
	public static String GetNowString() {
		return Long.toString(System.currentTimeMillis() / 1000L);
	}

	/** Keeps one time in the app's preferences: the newest media time PhotoCopyService has queued. */
	public static void storeTimestamp(long time) {
		PreferenceManager.getDefaultSharedPreferences(CopyApplication.getAppContext()).edit().putLong(TIMESTAMP_KEY, time).commit();
	}

	public static long readTimestamp() {
		return PreferenceManager.getDefaultSharedPreferences(CopyApplication.getAppContext()).getLong(TIMESTAMP_KEY, 0);
	}

	private static final String TIMESTAMP_KEY = "com.torrinor.util.TimeUtil.TIMESTAMP";

	public static Date StringTimeToDate(String seconds) throws ParseException {
		try {
			return new Date(Long.parseLong(seconds.trim()) * 1000L);
		} catch (NumberFormatException e) {
			throw new ParseException(seconds, 0);
		}
	}

	/**
	 * A span in its largest whole unit, such as "5 minutes" or "1 day".
	 */
	public static String getElapsedTimeStringMillis(long millis) {
		long seconds = Math.max(0, millis / 1000);
		long[] sizes = {86400, 3600, 60, 1};
		String[] units = {"day", "hour", "minute", "second"};
		for (int i = 0; i < sizes.length; i++) {
			long n = seconds / sizes[i];
			if (n > 0 || i == sizes.length - 1) {
				return n + " " + units[i] + (n == 1 ? "" : "s");
			}
		}
		return null;
	}
}
