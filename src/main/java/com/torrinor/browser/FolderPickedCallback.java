/*
 * Handles the folder picked in the upload destination chooser. It stores the folder as the
 * fragment's destination, pushes a copy to whichever tab fragment is showing, updates the action
 * bar title and dismisses the picker.
 */
package com.torrinor.browser;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.menu.CloudObjChecks;

/**
 * Sets the destination and shows it in the action bar.
 */
class FolderPickedCallback implements FileChooserListener {
	final UploadPagerFragment fragment;

	FolderPickedCallback(UploadPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChosen(CloudObj folder) {
		// A backup path is never kept as the upload target; the personal root is loaded in its
		// place and a toast tells the user.
		if (CloudObjChecks.isBackupPath(folder
				.GetPath().AsNativePath())) {
			fragment.destination = CloudObjChecks.loadRootObj(CopySwig.getFilePersonal()
					.AsNativePath());
			ToastUtils.showToastResource(
					R.string.upload_to_backups);
		} else {
			fragment.destination = folder;
		}

		// Each tab receives a new CloudObj built from the destination, not the shared instance; a
		// fragment of any other type is left alone.
		if (fragment.currentFragment instanceof MediaBrowserFragment)
			((MediaBrowserFragment) fragment.currentFragment)
					.setFolder(new CloudObj(fragment.destination));
		else if (fragment.currentFragment instanceof FileBrowserFragment)
			((FileBrowserFragment) fragment.currentFragment)
					.setDestination(new CloudObj(fragment.destination));
		fragment.showDestination(fragment.destination);
		// If the picker reference is already null, the NullPointerException from dismiss is caught
		// and the reference stays null.
		try {
			fragment.folderPicker.dismiss(); // Remove from screen
			fragment.folderPicker = null;
		} catch (NullPointerException npe) {
		}
	}
}
