/*
 * Invites people to the share at a path. If the locally cached entry already has type 3, the
 * existing share is updated. Otherwise a share is created, and its returned id and type 3 are
 * saved back to the local database.
 */
package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.File;

import java.util.ArrayList;

public class InviteShareRunner extends Runner {

	public static final String TAG = InviteShareRunner.class.getSimpleName();
	
	protected String mPath;
	protected String mMessage;
	protected ArrayList<String> mInvitees;
	
	public InviteShareRunner(Context context, String path, String message, ArrayList<String> invitees) {
		super(context);
		
		this.mPath = path;
		this.mMessage = message;
		this.mInvitees = invitees;
	}

	@Override
	public void RunInternal() throws Exception {
		// Ensure we have a network connection before trying to make an API call
		checkForNetworkThrow();
		
		FileDatabase db = new FileDatabase(this.mContext.get());
		File file = db.FindFileByPath(mPath);
		
		CloudApi api = new CloudApi();
		
		// Type 3 marks a share
		if(file.mType == 3) {
			api.updateShare(file, "invite", mMessage, mInvitees);
		} else {
			// The stored share id and type make later runs for this path take the update branch.
			file.mShareId = api.createShare(mPath, mMessage, mInvitees);
			file.mType = 3;
			db.AddFile(file);
		}
	}

}
