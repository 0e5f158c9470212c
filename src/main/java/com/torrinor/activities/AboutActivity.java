/*
 * Shows the about screen with its layout and hides the action bar when CompatUtil.isHoneyComb() is
 * true. An "about" page is added through TabberFragment only if the tabberFrame container holds no
 * fragment yet.
 */
package com.torrinor.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torrinor.R;
import com.torrinor.fragments.TabberFragment;
import com.torrinor.util.CompatUtil;

public class AboutActivity extends FragmentActivity {
	private TabberFragment mTabFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_screen);

		if(CompatUtil.isHoneyComb())
			removeActionBar();

		// When the activity is recreated, the fragment manager restores the earlier fragment, so
		// this lookup finds it and no second page is added.
		mTabFragment = (TabberFragment) getSupportFragmentManager().findFragmentById(R.id.tabberFrame);
		if(mTabFragment == null) {
			TabberFragment.newPage(getSupportFragmentManager(),"about","About", 0, false, false);
		} 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The reference stays null when onCreate had to create the page, so the lookup is retried
		// here.
		if(mTabFragment == null)
			mTabFragment = (TabberFragment) getSupportFragmentManager().findFragmentById(R.id.tabberFrame);
	}

	private void removeActionBar() {
		getActionBar().hide();
	}
}
