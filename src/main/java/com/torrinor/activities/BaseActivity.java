package com.torrinor.activities;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the older REST version's screens: a fragment activity with ActionBarSherlock's bar.
 */
public class BaseActivity extends SherlockFragmentActivity {
	/** The screen's name; screens give their own. */
	public String getTag() {
		return getClass().getSimpleName();
	}
}
