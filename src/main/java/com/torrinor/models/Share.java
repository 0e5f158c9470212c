/*
 * Holds a share's id, path, creator, joined value, timestamps, members and pending invites. Only
 * id, path and members have setters. The list getters return the stored lists themselves, so a
 * caller that edits one changes this object.
 */
package com.torrinor.models;

import java.util.ArrayList;

public class Share {
	private ArrayList<Member2> members;
	private ArrayList<PendingInvite> pendingInvites;
	private long creator;
	private long shareId;
	private int joined;
	private String lastChangeTime;
	private String path;
	private String createdTime;

	public String getLastChangeTime() {
		return lastChangeTime;
	}

	public ArrayList<PendingInvite> getPendingInvites() {
		return pendingInvites;
	}

	public long getShareId() {
		return shareId;
	}

	public int getJoined() {
		return joined;
	}

	public String getPath() {
		return path;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public ArrayList<Member2> getMembers() {
		return members;
	}

	public long getCreator() {
		return creator;
	}

	public void setShareId(long shareId) {
		this.shareId = shareId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setMembers(ArrayList<Member2> members) {
		this.members = members;
	}

}
