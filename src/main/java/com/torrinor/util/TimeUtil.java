package com.torrinor.util;

/**
 * Times as the file tables keep them.
 */
public class TimeUtil {

	/** Now, in milliseconds, as the text the provider stores in a row's date columns. */
	public static String GetNowString() {
		return Long.toString(System.currentTimeMillis());
	}
}
