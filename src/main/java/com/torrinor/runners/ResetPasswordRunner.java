/*
 * Asks the cloud API to reset the password for a username, failing when no network is available.
 */
package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;
import com.torrinor.util.Util;

public class ResetPasswordRunner extends Runner
{
	private String mUsername;

	public ResetPasswordRunner(Context context, String username) {
		super(context);

		this.mUsername = username;
	}

	@Override
	public void RunInternal() throws Exception {

		if(!Util.isNetworkAvailable(mApplication.get()))
		{
			throw new Exception("No network connection available");
		}
		
		CloudApi api = new CloudApi();
		api.resetPassword(mUsername);
		
	}	
}
