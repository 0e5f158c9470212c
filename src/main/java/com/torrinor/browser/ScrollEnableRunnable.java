package com.torrinor.browser;

/**
 * Re-enables the vertical scroll bar of the list.
 */
class ScrollEnableRunnable implements Runnable {
	final CloudObjListFragment fileListFragment;

	ScrollEnableRunnable(CloudObjListFragment fileListFragment) {
		this.fileListFragment = fileListFragment;
	}

	@Override
	public void run() {
		fileListFragment.listView.setVerticalScrollBarEnabled(true);
	}
}
