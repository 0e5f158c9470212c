package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;

import java.util.ArrayList;

// Shares the folder at path with the given e-mail addresses; the new share's id is the result
public class CreateShareRunner extends Runner {
	private String mPath;
	private String mMessage;
	private ArrayList<String> mInvitees;

	public CreateShareRunner(Context context, String path, String message, ArrayList<String> invitees) {
		super(context);
		mPath = path;
		mMessage = message;
		mInvitees = invitees;
	}

	@Override
	public void RunInternal() throws Exception {
		checkForNetworkThrow();
		mObject = new CloudApi().createShare(mPath, mMessage, mInvitees);
	}
}
