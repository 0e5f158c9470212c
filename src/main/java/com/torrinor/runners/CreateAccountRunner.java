package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;

// Creates a user account
public class CreateAccountRunner extends Runner {
	private String mFirstName;
	private String mLastName;
	private String mEmail;
	private String mPassword;

	public CreateAccountRunner(Context context, String firstName, String lastName, String email, String password) {
		super(context);
		mFirstName = firstName;
		mLastName = lastName;
		mEmail = email;
		mPassword = password;
	}

	@Override
	public void RunInternal() throws Exception {
		checkForNetworkThrow();
		new CloudApi().createUser(mEmail, mPassword, mFirstName, mLastName);
	}
}
