package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;
import com.torrinor.models.File;

import java.util.ArrayList;

// Makes a public link to a file or to several paths; the link is the result
public class CreateLinkRunner extends Runner {
	private File mFile;
	private ArrayList<String> mPaths;

	public CreateLinkRunner(Context context, File file) {
		super(context);
		mFile = file;
	}

	public CreateLinkRunner(Context context, File file, ProgressHandler handler) {
		this(context, file);
		SetProgressHandler(handler);
	}

	public CreateLinkRunner(Context context, ArrayList<String> paths) {
		super(context);
		mPaths = paths;
	}

	@Override
	public void RunInternal() throws Exception {
		checkForNetworkThrow();
		BeginIndeterminateProgress(false, "Creating link");
		CloudApi api = new CloudApi();
		mObject = mFile != null ? api.requestPublicLink(mFile) : api.requestPublicLink(mPaths);
	}
}
