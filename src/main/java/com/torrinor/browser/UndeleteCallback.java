package com.torrinor.browser;

import com.torrinor.R;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;
import com.cyroza.common.utils.ToastUtils;

/**
 * Notifies the user about the result of an undelete.
 */
class UndeleteCallback extends CallbackBase<Void> {
	final CloudObjListFragment fileListFragment;

	UndeleteCallback(CloudObjListFragment fileListFragment) {
		this.fileListFragment = fileListFragment;
	}

	@Override
	public void onSuccess(Void arg0) {
		ToastUtils.showMessageRes(R.string.file_un_deleted);
	}

	@Override
	public void onError(CopyException e) {
		super.onError(e);
		ToastUtils.showMessageRes(R.string.error_has_occured);
	}
}
