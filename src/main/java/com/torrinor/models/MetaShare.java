package com.torrinor.models;

/**
 * One share of a sync_push request.
 */
public class MetaShare {
	private long shareId;
}
