package com.torrinor.models;

import android.database.Cursor;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

/**
 * An invite to a share made to the signed-in user, as list_shares returns it and as the local
 * "invite" table keeps it.
 */
public class Invite {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.torrinor.providers.CopyContentProvider/invites");

	public static class Creator {
		@SerializedName("first_name")
		private String mFirstName;
		@SerializedName("last_name")
		private String mLastName;

		public String getmFirstName() {
			return mFirstName;
		}

		public String getmLastName() {
			return mLastName;
		}
	}

	private Share share;
	private Creator creator;
	private String token;

	public Invite() {
	}

	public Invite(Cursor cur) {
		share = new Share();
		share.setShareId(cur.getLong(cur.getColumnIndex("share_id")));
		share.setPath(cur.getString(cur.getColumnIndex("path")));
		creator = new Creator();
		creator.mFirstName = cur.getString(cur.getColumnIndex("first_name"));
		creator.mLastName = cur.getString(cur.getColumnIndex("last_name"));
		token = cur.getString(cur.getColumnIndex("token"));
	}

	public Share getShare() {
		return share;
	}

	public Creator getCreator() {
		return creator;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "Invite " + share.getShareId() + " " + share.getPath();
	}
}
