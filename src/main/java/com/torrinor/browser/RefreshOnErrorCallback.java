package com.torrinor.browser;

import com.torrinor.copyswig.YError;
import com.torrinor.menu.ErrorRunnable;

/**
 * Refreshes the file list when the operation reports its result.
 */
class RefreshOnErrorCallback extends ErrorRunnable {
	final CloudObjListFragment fileListFragment;

	RefreshOnErrorCallback(CloudObjListFragment fileListFragment) {
		this.fileListFragment = fileListFragment;
	}

	@Override
	public void onError(YError error) {
		fileListFragment.refreshList(false);
	}
}
