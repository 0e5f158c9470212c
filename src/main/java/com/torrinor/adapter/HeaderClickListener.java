/*
 * Click listener for header rows that keeps references to its header view and its adapter; its
 * onClick performs no action.
 */
package com.torrinor.adapter;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
	
	final HeaderItemView headerView;
	final NavigationAdapter owner;
	
	HeaderClickListener( final HeaderItemView headerViewer, final NavigationAdapter parent){
		this.headerView = headerViewer;
		this.owner = parent;
	}

	@Override
	public void onClick(final View v) {
	}

};
