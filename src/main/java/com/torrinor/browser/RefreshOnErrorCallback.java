package com.torrinor.browser;

import com.torrinor.copyswig.YError;
import com.torrinor.utils.ResultCallback;

/**
 * Refreshes the file list when the operation reports its result.
 */
class RefreshOnErrorCallback extends ResultCallback {
	final CloudObjListFragment fileListFragment;

	RefreshOnErrorCallback(CloudObjListFragment fileListFragment) {
		this.fileListFragment = fileListFragment;
	}

	@Override
	public void onResult(YError error) {
		fileListFragment.refreshList(false);
	}
}
