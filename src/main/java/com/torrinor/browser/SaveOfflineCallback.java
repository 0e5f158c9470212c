/*
 * Takes the folder chosen for offline saving and rebuilds the selection into a new collection. It
 * starts the download service with that collection, the path and true as the third argument, then
 * toasts success.
 */
package com.torrinor.browser;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.menu.CloudObjChecks;

/**
 * Saves to the offline location chosen by the user.
 */
class SaveOfflineCallback implements PathSelectionListener {
	final CloudObjListFragment fragment;
	final CloudObjCollection selectedObjects;

	SaveOfflineCallback(CloudObjListFragment fragment,
			CloudObjCollection selectedObjects) {
		this.fragment = fragment;
		this.selectedObjects = selectedObjects;
	}

	@Override
	public void selectPath(String path) {
		CloudObjCollection coll = new CloudObjCollection();
		for (int i = 0; i < selectedObjects.Size(); ++i) {
			CloudObj obj = selectedObjects.At(i);
			// An object viewed as a favorite is swapped for a root object loaded from its favorite
			// file path. If that load returns null, the object is left out of the download instead
			// of being added as it is.
			if (obj.IsViewFavorite()) {// Already downloaded
				CloudObj shallowObj = CloudObjChecks.loadRootObj(obj.GetFavorite()
						.getFileObj().getPath().AsNativePath());
				if (shallowObj != null)
					coll.Add(shallowObj);
			} else {
				coll.Add(obj);
			}
		}
		fragment.startDownloadService(coll, path, true);
		ToastUtils.showToastResource(R.string.saved_successfully);
	}
}
