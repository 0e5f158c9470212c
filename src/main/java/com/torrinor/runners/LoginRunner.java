/*
 * Logs in with a username and password behind an indeterminate progress, then saves the tokens and
 * ids from the JSON reply to preferences.
 */
package com.torrinor.runners;

import android.app.Activity;

import com.torrinor.cloud.CloudApi;
import com.torrinor.util.PreferenceHelper;
import com.torrinor.util.Util;

import org.json.JSONObject;

public class LoginRunner extends Runner
{
	protected String mUserName;
	protected String mPassword;
	
	public LoginRunner(Activity activity,String userName, String password)
	{
		super(activity);
		
		this.mUserName = userName;
		this.mPassword = password;
	}

	@Override
	public void RunInternal() throws Exception
	{
		if(!Util.isNetworkAvailable(mApplication.get()))
		{
			throw new Exception("No network connection available");
		}
		
		BeginIndeterminateProgress(false,"Logging in");
		
		CloudApi api = new CloudApi();
		JSONObject result = api.login(mUserName, mPassword);
		
		// org.json getters throw when a key is missing, so nothing is saved and Run reports the
		// failure.
		PreferenceHelper.saveLoginInfo(mUserName, result.getString("auth_token"), result.getString("push_token"), result.getLong("user_id"), result.getLong("client_id"));
		EndProgress();
	}
	
	
}
