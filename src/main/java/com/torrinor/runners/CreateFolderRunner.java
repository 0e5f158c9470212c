package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;

// Creates a folder in the cloud
public class CreateFolderRunner extends Runner {
	private String mPath;

	public CreateFolderRunner(Context context, String path) {
		super(context);
		mPath = path;
	}

	@Override
	public void RunInternal() throws Exception {
		checkForNetworkThrow();
		new CloudApi().createFolder(mPath);
	}
}
