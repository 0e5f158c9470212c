package com.torrinor.models;

/**
 * An invite to a share as list_shares returns it.
 */
public class Invite2 {
	private long shareId;
	private String path;
	private String token;

	public long getShareId() {
		return shareId;
	}

	public String getPath() {
		return path;
	}

	public String getToken() {
		return token;
	}
}
