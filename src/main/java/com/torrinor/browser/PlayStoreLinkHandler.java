/*
 * Handles a confirmation prompt. The positive answer opens an ACTION_VIEW intent on a store link
 * built from two string resources, a link prefix followed by an app bundle id. The negative answer
 * does nothing.
 */
package com.torrinor.browser;

import android.content.Intent;
import android.net.Uri;

import com.torrinor.R;
import com.torrinor.dialogs.ConfirmationListener;

/**
 * Takes the user to Google Play to install the SignNow app.
 */
class PlayStoreLinkHandler extends ConfirmationListener {
	final CloudObjListFragment fragment;

	PlayStoreLinkHandler(CloudObjListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onNegative() {
		return false;
	}

	@Override
	public boolean onPositive() {
		// Goto play store
		fragment.getActivity()
				.startActivity(
						new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(fragment.activity
										.getString(R.string.play_store_link_prefix)
										+ fragment
												.getString(R.string.signNow_bundle_id))));
		return false;
	}
}
