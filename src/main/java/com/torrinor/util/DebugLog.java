/*
 * Sends log messages to android.util.Log only in debug builds. Each method drops the message when
 * the flag is off.
 */
package com.torrinor.util;

import android.util.Log;

import com.torrinor.application.CopyApplication;

public class DebugLog {
	
	private final static boolean DEBUG;
	
	static {
		// Read once when the class loads; later changes to the application's debug state are not
		// seen.
		DEBUG = CopyApplication.isDebug();
	}
	
	private DebugLog() { }
	
	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}
	
	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}
	
	public static void v(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, msg);
		}
	}
	
	public static void w(String tag, String msg) {
		if (DEBUG) {
			Log.w(tag, msg);
		}
	}
}
