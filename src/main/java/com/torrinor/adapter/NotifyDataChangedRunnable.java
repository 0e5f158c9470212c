/*
 * Runnable whose only work, when run, is calling notifyDataSetChanged on the owning
 * NavigationAdapter.
 */
package com.torrinor.adapter;

class NotifyDataChangedRunnable implements Runnable {
	
	final NavigationAdapter owner;
	
	NotifyDataChangedRunnable(final NavigationAdapter parent){
		owner = parent;
	}
	@Override
	public void run() {
		owner.notifyDataSetChanged();
	}
};
