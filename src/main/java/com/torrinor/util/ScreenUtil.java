package com.torrinor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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

	/**
	 * Shows a message with one button that closes the screen.
	 */
	public static void ShowFinalAlert(final Activity activity, String title, String message, String button) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(button, new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}

	public static void dismissSoftKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
