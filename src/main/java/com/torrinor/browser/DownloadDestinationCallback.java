/*
 * Receives the path chosen in a path picker. It logs a download-to analytics event carrying the
 * number of selected objects, then hands those objects and the path to the fragment's download
 * service.
 */
package com.torrinor.browser;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.menu.AnalyticsTracker;

/**
 * Downloads the selectedObjects to the location chosen by the user.
 */
class DownloadDestinationCallback implements PathSelectionListener {
	final CloudObjCollection selectedObjects;
	final CloudObjListFragment fragment;

	DownloadDestinationCallback(CloudObjListFragment fragment,
			CloudObjCollection selectedObjects) {
		this.fragment = fragment;
		this.selectedObjects = selectedObjects;
	}

	@Override
	public void selectPath(String path) {
		AnalyticsTracker.getInstance().trackResourceEvent(R.string.category_file_action,
				R.string.action_download_to, "num", selectedObjects.Size());
		fragment.startDownloadService(selectedObjects, path);

	}
}
