/*
 * Reports a sync stop. The progress dialog closes when the operation starts. Success toasts the
 * stopped-syncing string with the first object's display name in single quotes; failure shows a
 * generic error toast after the base handling.
 */
package com.torrinor.browser;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ToastUtils;

class SyncStopCallback extends CallbackBase {
	final ProgressHudDialog progressDialog;
	final CloudObjCollection objects;
	final CloudObjListFragment progressFragment;

	SyncStopCallback(CloudObjListFragment fragment,
			ProgressHudDialog progressDialog, CloudObjCollection objects) {
		this.progressFragment = fragment;
		this.progressDialog = progressDialog;
		this.objects = objects;
	}

	@Override
	public void onStart() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void onResult(Object result) {
		// Only the first object is named, even when the collection holds several, e.g. "Docs"
		// gives the stopped string plus " 'Docs'".
		ToastUtils.showToast(CopyApplication.getAppContext().getString(
				R.string.stopped_syncing)
				+ " '" + objects.At(0).GetDisplayName() + "'");
	}

	@Override
	public void onError(CopyException ex) {
		super.onError(ex);
		ToastUtils.showToastResource(R.string.error_has_occured);
	}
}
