package com.torrinor.browser;

import com.cyroza.common.utils.ToastUtils;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.core.CallbackBase;

/**
 * Toasts the new pin state of the target.
 */
class PinToggleCallback extends CallbackBase<Void> {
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
	public void onSuccess(Void result) {
		if (pinned) {
			ToastUtils.showMessage(target.GetDisplayName() + " has been Pinned");
		} else {
			ToastUtils.showMessage(target.GetDisplayName() + " has been Unpinned");
		}
	}
}
