/*
 * Base activity that routes action-bar work through a CopyActionBarHelper. The helper is built
 * with the activity when the object is constructed. It receives onCreate and onPostCreate after
 * the framework's own handling, wraps the menu inflater, and fills the options menu before the
 * superclass does.
 */
package com.torrinor.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;

import com.torrinor.actionbar.CopyActionBarHelper;

public class CopyFragmentActivity extends FragmentActivity {
	/**
	 * Created in the field initializer, before onCreate runs, so subclasses can reach it through
	 * getCopyActionBar from their own onCreate.
	 */
	final CopyActionBarHelper copyActionBarHelper = CopyActionBarHelper.create(this);
	
	protected CopyActionBarHelper getCopyActionBar() {
		return copyActionBarHelper;
	}
	
	@Override
	public MenuInflater getMenuInflater() {
		return copyActionBarHelper.getMenuInflater(super.getMenuInflater());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		copyActionBarHelper.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		copyActionBarHelper.onPostCreate(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The non-short-circuit OR lets both the helper and the superclass fill the menu; the menu
		// is shown if either returns true.
		boolean onCreateOptionsMenu = false;
			onCreateOptionsMenu |= copyActionBarHelper.onCreateOptionsMenu(menu);
			onCreateOptionsMenu |= super.onCreateOptionsMenu(menu);
		return onCreateOptionsMenu;
	}
}
