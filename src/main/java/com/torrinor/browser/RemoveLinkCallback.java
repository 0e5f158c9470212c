package com.torrinor.browser;

import com.torrinor.R;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.utils.ToastUtils;

class RemoveLinkCallback extends CallbackBase<Void> {
	final ProgressHudDialog progressDialog;
	final CloudObjListFragment fragment;

	RemoveLinkCallback(CloudObjListFragment fragment,
			ProgressHudDialog progressDialog) {
		this.fragment = fragment;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onComplete() {
		super.onComplete();
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void onSuccess(Void result) {
		ToastUtils.showMessage("Link "
				+ CopyApplication.getInstance().getString(
						R.string.successfully_removed));
		fragment.listAdapter.reload();
	}

	@Override
	public void onError(CopyException ex) {
		super.onError(ex);
		ToastUtils.showMessageRes(R.string.error_has_occured);
	}
}
