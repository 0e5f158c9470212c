package com.torrinor.browser;

import com.cyroza.common.utils.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YError;
import com.torrinor.core.CopyApplication;
import com.torrinor.utils.ObjectResultCallback;

/**
 * Notify the user that the object was successfully renamed.
 */
class RenameSuccessCallback extends ObjectResultCallback {
	final CloudObj renamedObj;
	final CloudObjListFragment fragment;

	RenameSuccessCallback(CloudObjListFragment fragment,
			CloudObj renamedObj) {
		this.fragment = fragment;
		this.renamedObj = renamedObj;
	}

	@Override
	public void onResult(YError error, CloudObj res) {
		String message;
		if (renamedObj.IsDir())
			message = CopyApplication.getInstance()
					.getString(R.string.successfullyrenamedfolder);
		else
			message = CopyApplication.getInstance().getString(
					R.string.successfullyrenamedfile);
		ToastUtils.showMessage(message + " " + renamedObj.GetDisplayName());
	}
}
