package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;

// Rejoins the share with the given id
public class RejoinShareRunner extends Runner {

	private long mShareId;
	
	public RejoinShareRunner(Context context, long shareId) {
		super(context);
		this.mShareId = shareId;
	}

	@Override
	public void RunInternal() throws Exception {
		// Ensure we have a network connection before trying to make an API call
		checkForNetworkThrow();
		
		CloudApi api = new CloudApi();		
		api.rejoinShare(mShareId);
	}

}
