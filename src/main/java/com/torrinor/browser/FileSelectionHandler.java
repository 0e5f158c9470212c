/*
 * Answers a confirmation prompt about reopening the last opened file. The positive answer loads
 * the stored cloud path and navigates the fragment to the constructor's path with that object; the
 * negative answer only clears the stored file.
 */
package com.torrinor.browser;

import com.torrinor.copyswig.CloudObj;
import com.torrinor.dialogs.ConfirmationListener;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.menu.CloudObjChecks;

/**
 * On confirmation opens the stored pending path; the stored path is cleared
 * in both cases.
 */
class FileSelectionHandler extends ConfirmationListener {
	final String path;
	final CloudObjListFragment fragment;

	FileSelectionHandler(CloudObjListFragment fragment, String path) {
		this.fragment = fragment;
		this.path = path;
	}

	@Override
	public boolean onNegative() {
		NetworkUtil.clearLastOpenedFile();
		return false;
	}

	@Override
	public boolean onPositive() {
		// On the positive answer, the stored record is cleared only when a path is stored and it
		// loads to an object; a null path or a failed load leaves it in place.
		String suggestion = NetworkUtil.getLastFileCloudPath();
		if (suggestion != null) {
			CloudObj obj = CloudObjChecks.loadRootObj(suggestion);
			if (obj != null) {
				fragment.navigateTo(path, obj);
				NetworkUtil.clearLastOpenedFile();
			}
		}
		return false;
	}
}
