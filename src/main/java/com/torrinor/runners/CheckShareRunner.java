package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;

// Looks up the share at path with its members and pending invites; the Share, or null, is the result
public class CheckShareRunner extends Runner {
	private String mPath;

	public CheckShareRunner(Context context, String path) {
		super(context);
		mPath = path;
	}

	@Override
	public void RunInternal() throws Exception {
		checkForNetworkThrow();
		mObject = new CloudApi().getShare(mPath);
	}
}
