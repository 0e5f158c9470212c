/*
 * Click on the alert banner: when the banner carries a secondary text (the alert's link), opens
 * it in a viewer; without one the click does nothing.
 */
package com.torrinor.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyroza.common.util.LogUtils;

class BannerClickListener implements View.OnClickListener {

	final AlertBannerView owner;

	BannerClickListener(final AlertBannerView parent) {
		owner = parent;
	}

	@Override
	public void onClick(final View v) {
		if (owner.secondaryText == null || owner.secondaryText.length() == 0) {
			return;
		}
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.secondaryText));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			v.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtils.logThrowable(e);
		}
	}
}
