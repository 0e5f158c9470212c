/*
 * Toasts the outcome of an undelete. A result shows a fixed success string; an error shows the
 * generic error string after the base class has handled the exception.
 */
package com.torrinor.browser;

import com.torrinor.R;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;
import com.cyroza.common.util.ToastUtils;

/**
 * Notifies the user about the result of an undelete.
 */
class UndeleteCallback extends CallbackBase {
	final CloudObjListFragment fileListFragment;

	UndeleteCallback(CloudObjListFragment fileListFragment) {
		this.fileListFragment = fileListFragment;
	}

	@Override
	public void onResult(Object arg0) {
		ToastUtils.showToastResource(R.string.file_un_deleted);
	}

	@Override
	public void onError(CopyException e) {
		super.onError(e);
		ToastUtils.showToastResource(R.string.error_has_occured);
	}
}
