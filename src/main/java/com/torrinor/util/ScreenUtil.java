package com.torrinor.util;

import android.content.res.Resources;

/**
 * The screen's density and width.
 */
public class ScreenUtil {
	private ScreenUtil() {
	}

	public static int screenDpi() {
		return Resources.getSystem().getDisplayMetrics().densityDpi;
	}

	public static int screenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
