package com.torrinor.browser;

/**
 * Posted to a handler to call setProgressVisible(false) on the list fragment.
 */
class RefreshRunnable implements Runnable {
	final CloudObjListFragment fileListFragment;

	RefreshRunnable(CloudObjListFragment fileListFragment) {
		this.fileListFragment = fileListFragment;
	}

	@Override
	public void run() {
		fileListFragment.setProgressVisible(false);
	}
}
