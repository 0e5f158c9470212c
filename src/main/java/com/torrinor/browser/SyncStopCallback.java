package com.torrinor.browser;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.utils.ToastUtils;

class SyncStopCallback extends CallbackBase<Void> {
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
	public void onComplete() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void onSuccess(Void result) {
		ToastUtils.showMessage(CopyApplication.getInstance().getString(
				R.string.stopped_syncing)
				+ " '" + objects.At(0).GetDisplayName() + "'");
	}

	@Override
	public void onError(CopyException ex) {
		super.onError(ex);
		ToastUtils.showMessageRes(R.string.error_has_occured);
	}
}
