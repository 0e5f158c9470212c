/*
 * Reports the outcome of a link removal. The progress dialog closes when the operation starts.
 * Success shows a toast and refreshes the list adapter; failure shows a generic error toast after
 * the base class handles the exception.
 */
package com.torrinor.browser;

import com.torrinor.R;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ToastUtils;

class RemoveLinkCallback extends CallbackBase {
	final ProgressHudDialog progressDialog;
	final CloudObjListFragment fragment;

	RemoveLinkCallback(CloudObjListFragment fragment,
			ProgressHudDialog progressDialog) {
		this.fragment = fragment;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Any exception from dismissing the dialog is ignored, so onStart still completes after
		// the base call.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void onResult(Object result) {
		ToastUtils.showToast("Link "
				+ CopyApplication.getAppContext().getString(
						R.string.successfully_removed));
		fragment.listAdapter.refresh();
	}

	@Override
	public void onError(CopyException ex) {
		super.onError(ex);
		ToastUtils.showToastResource(R.string.error_has_occured);
	}
}
