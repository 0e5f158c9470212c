package com.torrinor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the REST server writes them (seconds since 1970, or a date text) and as lists show
 * them.
 */
public class TimeUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	private TimeUtil() {
	}

	public static String GetNowString() {
		return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
	}

	/** Seconds since 1970 or a "yyyy-MM-dd HH:mm:ss" text; null when it is neither. */
	public static Date StringTimeToDate(String time) {
		try {
			return new Date(Long.parseLong(time) * 1000);
		} catch (NumberFormatException e) {
			try {
				return new SimpleDateFormat(FORMAT, Locale.US).parse(time);
			} catch (ParseException notADate) {
				return null;
			}
		}
	}

	/** "5 seconds", "3 minutes", "2 hours" or "4 days". */
	public static String getElapsedTimeStringMillis(long millis) {
		long seconds = millis / 1000;
		long[] sizes = { 86400, 3600, 60, 1 };
		String[] names = { "day", "hour", "minute", "second" };
		for (int i = 0; i < sizes.length; i++) {
			long n = seconds / sizes[i];
			if (n > 0 || i == sizes.length - 1)
				return n + " " + names[i] + (n == 1 ? "" : "s");
		}
		return null;
	}
}
