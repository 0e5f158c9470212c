/*
 * Shows a deletion toast and then reloads the fragment's list when the delete operation reports
 * back through onError. The YError argument is not read, so every report produces the same message
 * and refresh.
 */
package com.torrinor.browser;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.copyswig.YError;
import com.torrinor.menu.ErrorRunnable;

/**
 * Notify the user on successful deletion.
 */
class DeleteSuccessCallback extends ErrorRunnable {
	final CloudObjCollection deletedObjects;
	final CloudObjListFragment fragment;

	DeleteSuccessCallback(CloudObjListFragment fragment,
			CloudObjCollection deletedObjects) {
		this.fragment = fragment;
		this.deletedObjects = deletedObjects;
	}

	@Override
	public void onError(YError error) {
		try {
			// On the older platform Fragment, getString throws IllegalStateException once the
			// fragment is detached; the catch below then skips both the toast and the refresh.
			String toast = fragment
					.getString(R.string.successfully_deleted);
			// With more than one object the count is appended, e.g. 3 objects give the deleted
			// string plus "3 " and the items string; otherwise the first object's display name is
			// appended.
			if (deletedObjects.Size() > 1) {
				toast += deletedObjects.Size() + " " + fragment.getString(R.string.items);
			}
			else {
				toast += deletedObjects.At(0).GetDisplayName();
			}
			ToastUtils.showToast(toast);
			fragment.refreshList(false);
		} catch (IllegalStateException ex) {
			// We are not attached to an activity anymore
		}
	}
}
