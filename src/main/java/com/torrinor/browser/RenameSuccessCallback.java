/*
 * Runs when a rename reports back through the cloud error callback and toasts a success message
 * for the renamed object. It picks the folder or file wording by IsDir and then appends a space
 * and the display name, e.g. the file string followed by " notes.txt".
 */
package com.torrinor.browser;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YError;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.CloudObjErrorCallback;

/**
 * Notify the user that the object was successfully renamed.
 */
class RenameSuccessCallback extends CloudObjErrorCallback {
	final CloudObjListFragment fragment;

	RenameSuccessCallback(CloudObjListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCloudError(YError error, CloudObj res) {
		String message;
		if (res.IsDir())
			message = CopyApplication.getAppContext()
					.getString(R.string.successfullyrenamedfolder);
		else
			message = CopyApplication.getAppContext().getString(
					R.string.successfullyrenamedfile);
		ToastUtils.showToast(message + " " + res.GetDisplayName());
	}
}
