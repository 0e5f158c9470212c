/*
 * Removes the given logins from the cloud share at a stored path, sending a message with them,
 * while an indeterminate progress indicator shows, then ends with a toast. When the current user's
 * own login is in the list, the local record's type is changed and saved as well.
 */
package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.File;
import com.torrinor.util.FileUtil;
import com.torrinor.util.PreferenceHelper;
import com.torrinor.util.Util;

import java.util.ArrayList;

public class UnInviteShareRunner extends Runner {

	@SuppressWarnings("unused")
	public static final String TAG = UnInviteShareRunner.class.getSimpleName();
	
	protected String mPath;
	protected String mMessage;
	protected ArrayList<String> mInvitees;
	
	public UnInviteShareRunner(Context context, String path, String message, ArrayList<String> invitees)	{
		super(context);

		mPath = path;
		mMessage = message;
		mInvitees = invitees;
	}

	@Override
	public void RunInternal() throws Exception	{
		
		// Checked before any database or cloud work, so an offline run fails at once and changes
		// nothing.
		if(!Util.isNetworkAvailable(mApplication.get()))	{
			
			throw new Exception("No network connection available");
		}
		
		FileDatabase db = new FileDatabase(mContext.get());
		File file = db.FindFileByPath(mPath);
		
		BeginIndeterminateProgress(true, "Updating share invite list " + FileUtil.GetFileFromPath(mPath));
		
		CloudApi api = new CloudApi();
		// The cloud update comes before any local change, so a failing call leaves the stored
		// record as it was.
		api.updateShare(file, "remove", mMessage, mInvitees);
		
		// Removing the current user turns the folder back into a non-shared one
		if(mInvitees.contains(PreferenceHelper.GetUserLogin()))	{
			
			file.mType = 1;
			db.AddFile(file);
		}
		
		EndProgressWithToast("Successfully updated share invite list " + FileUtil.GetFileFromPath(mPath));
	}
}
