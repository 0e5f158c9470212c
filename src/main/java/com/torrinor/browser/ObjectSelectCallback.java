/*
 * Opens the object picked in a dialog in the list fragment, passing along the timestamp that was
 * fixed when this callback was built.
 */
package com.torrinor.browser;

import com.torrinor.copyswig.CloudObj;
import com.torrinor.dialogs.ObjectListener;

/**
 * Opens an item that was selected from a dialog.
 */
class ObjectSelectCallback implements ObjectListener {
	final CloudObjListFragment fragment;
	final long timestamp;

	ObjectSelectCallback(CloudObjListFragment fragment, long timestamp) {
		this.fragment = fragment;
		this.timestamp = timestamp;
	}

	@Override
	public void onObjectChanged(CloudObj object) {
		fragment.openItem(object, timestamp);
	}
}
