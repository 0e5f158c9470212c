package com.torrinor.browser;

import android.view.View;

/**
 * Forwards clicks on the select-all button to the current tab.
 */
class SelectAllClickListener implements View.OnClickListener {
	final UploadPagerFragment fragment;

	SelectAllClickListener(UploadPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.refreshCurrentFragment();
	}
}
