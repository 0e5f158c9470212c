package com.torrinor.models;

import java.util.ArrayList;

/**
 * Wraps a MetaShare list, set through the constructor or setShares, and has no getter.
 */
public class SyncPush {
	private ArrayList<MetaShare> shares;

	public SyncPush(ArrayList<MetaShare> shares) {
		this.shares = shares;
	}

	public SyncPush() {
	}

	public void setShares(ArrayList<MetaShare> shares) {
		this.shares = shares;
	}

}
