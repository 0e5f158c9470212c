/*
 * When a pin or unpin request reports a result, it toasts the target's display name with "has been
 * Pinned" or "has been Unpinned". The wording is chosen by the pinned flag given at construction;
 * the result value is not read.
 */
package com.torrinor.browser;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.core.CallbackBase;

/**
 * Toasts the new pin state of the target.
 */
class PinToggleCallback extends CallbackBase {
	final CloudObjListFragment fragment;
	final boolean pinned;
	final CloudObj target;

	PinToggleCallback(CloudObjListFragment fragment, boolean pinned,
			CloudObj target) {
		this.fragment = fragment;
		this.pinned = pinned;
		this.target = target;
	}

	@Override
	public void onResult(Object result) {
		if (pinned) {
			ToastUtils.showToast(target.GetDisplayName() + " has been Pinned");
		} else {
			ToastUtils.showToast(target.GetDisplayName() + " has been Unpinned");
		}
	}
}
