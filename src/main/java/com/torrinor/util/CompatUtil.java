/*
 * Wraps Android SDK level checks and the action bar calls that need them. Each is* method compares
 * Build.VERSION.SDK_INT to a release code. Each setter quietly does nothing on devices below the
 * level its call needs, so callers need no version checks of their own.
 */
package com.torrinor.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * Utility class that deals with checking OS version for api/sdk compatibility
 * @TargetApi suppresses compile errors and must be checked by the developer
 *
 */
public class CompatUtil {
	
	/**
	 * Exact equality, unlike the other checks, which are true for the named release and every
	 * later one.
	 */
	public static boolean isExactly(int target) {
		return Build.VERSION.SDK_INT == target;
	}
	
	public static boolean isGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
	
	public static boolean isFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
	
	public static boolean isHoneyComb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	
	public static boolean isICS() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	public static boolean isJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
	
	@TargetApi(11)
	public static void setMenuItemView(MenuItem m, View v) {
		// Action views on menu items need API 11, so older devices keep the plain menu item.
		if (isHoneyComb()) {
			m.setActionView(v);
		}
	}
	
	@TargetApi(11)
	public static void setMenuItemView(MenuItem m, int resId) {
		if (isHoneyComb()) {
			m.setActionView(resId);
		}
	}
	
	@TargetApi(11)
	public static void setDisplayHomeAsUpEnabled(Activity act, boolean setEnabled) {
		if (isHoneyComb()) {
			act.getActionBar().setDisplayHomeAsUpEnabled(setEnabled);
		}
	}
	
	@TargetApi(14)
	public static void setHomeButtonEnabled(FragmentActivity act, boolean setEnabled) {
		// Needs API 14, not 11 like the other action bar helpers, so on Honeycomb releases this
		// does nothing.
		if (isICS()) {
			act.getActionBar().setHomeButtonEnabled(setEnabled);
		}
	}

	@TargetApi(11)
	public static void setupActionBarListNavigationMode(FragmentActivity act, SpinnerAdapter adapter, ActionBar.OnNavigationListener navListener) {
		if (isHoneyComb()) {
			// The mode is switched to list before the adapter and listener are set.
			act.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			act.getActionBar().setListNavigationCallbacks(adapter, navListener);
		}
	}
}
