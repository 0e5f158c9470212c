package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;

public class CreateAccountRunner extends Runner {

	protected String mFirstName;
	protected String mLastName;
	protected String mEmail;
	protected String mPassword;

	public CreateAccountRunner(Context context, String firstName, String lastName, String email, String password) {
		super(context);
		this.mFirstName = firstName;
		this.mLastName = lastName;
		this.mEmail = email;
		this.mPassword = password;
	}

	@Override
	public void RunInternal() throws Exception {
		checkForNetworkThrow();
		new CloudApi().createUser(mEmail, mPassword, mFirstName, mLastName);
	}
}
