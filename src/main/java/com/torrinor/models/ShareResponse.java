package com.torrinor.models;

import java.util.ArrayList;

/**
 * Adds invite and share lists to BaseResponse; the getters return those public lists directly.
 */
public class ShareResponse extends BaseResponse {
	public ArrayList<Invite2> invites;
	public ArrayList<Share> shares;

	public ArrayList<Share> getShares() {
		return shares;
	}

	public ArrayList<Invite2> getInvites() {
		return invites;
	}
}
