/*
 * Stops sharing the share with the given id after checking the network. The paths and the hard and
 * keep-local flags go unchanged to the cloud API.
 */
package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;

import java.util.ArrayList;

public class RemoveShareRunner extends Runner {

	private long mShareId;
	private boolean mHard = false;
	private boolean mKeepLocalCopy = false;
	ArrayList<String> mPaths;
	
	public RemoveShareRunner(Context context, long shareId, ArrayList<String> paths, boolean hard, boolean keeplocal) {
		super(context);
		
		this.mShareId = shareId;
		this.mHard = hard;
		this.mKeepLocalCopy = keeplocal;
		this.mPaths = paths;
	}

	@Override
	public void RunInternal() throws Exception {
		// Ensure we have a network connection before trying to make an API call
		checkForNetworkThrow();
		
		CloudApi api = new CloudApi();		
		// Any API failure propagates to Run, which reports it through FailProgress.
		api.stopSharing(mShareId, mPaths, mHard, mKeepLocalCopy);		
	}

}
