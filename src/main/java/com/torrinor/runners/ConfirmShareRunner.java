package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;
import com.torrinor.models.Invite;
import com.torrinor.models.Invite2;

// Accepts or declines a share invite
public class ConfirmShareRunner extends Runner {
	private String mToken;
	private boolean mAccept;

	public ConfirmShareRunner(Context context, Invite invite, boolean accept) {
		super(context);
		mToken = invite.getToken();
		mAccept = accept;
	}

	public ConfirmShareRunner(Context context, Invite2 invite, boolean accept) {
		super(context);
		mToken = invite.getToken();
		mAccept = accept;
	}

	@Override
	public void RunInternal() throws Exception {
		checkForNetworkThrow();
		new CloudApi().confirmShareInvite(mToken, mAccept);
	}
}
