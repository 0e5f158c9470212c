package com.torrinor.fragments;

import com.torrinor.models.Invite2;
import com.torrinor.models.Member2;
import com.torrinor.models.Share;

import java.util.ArrayList;

/**
 * An invite shown among the shares: the share it invites to, with no members yet, carrying the
 * invite that a confirm or deny answers.
 */
public class ShareInviteAdapter extends Share {
	private final Invite2 mInvite;

	public ShareInviteAdapter(Invite2 invite) {
		mInvite = invite;
		setShareId(invite.getShareId());
		setPath(invite.getPath());
		setMembers(new ArrayList<Member2>());
	}

	public Invite2 getInvite() {
		return mInvite;
	}
}
