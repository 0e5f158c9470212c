/*
 * Takes the current user off the cloud share at a stored path by sending a "remove" update whose
 * only invitee is the user's own login and whose message is empty, then sets the local record's
 * type to 1 and saves it, with progress shown and a closing toast.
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

public class UnsubscribeFromShareRunner extends Runner {

	@SuppressWarnings("unused")
	public static final String TAG = UnsubscribeFromShareRunner.class.getSimpleName();
	
	protected String mPath;
	protected String mMessage;
	
	public UnsubscribeFromShareRunner(Context context, String path)	{
		super(context);

		mPath = path;
	}

	@Override
	public void RunInternal() throws Exception	{
		
		if(!Util.isNetworkAvailable(mApplication.get()))	{
			
			throw new Exception("No network connection available");
		}
		
		FileDatabase db = new FileDatabase(mContext.get());
		File file = db.FindFileByPath(mPath);
		
		BeginIndeterminateProgress(true, "Unsubsribing from share " + FileUtil.GetFileFromPath(mPath));
		
		CloudApi api = new CloudApi();
		
		ArrayList<String> invitees = new ArrayList<String>();
		invitees.add(0, PreferenceHelper.GetUserLogin());
		api.updateShare(file, "remove","", invitees);
		
		// An mId of 0 is taken, here as in the upload runner, to mean there is no stored record,
		// so nothing is saved for such a path.
		if(file.mId != 0)	{
			
			file.mType = 1;
			db.AddFile(file);
		}
		
		EndProgressWithToast("Unsubscribed from " + FileUtil.GetFileFromPath(mPath));
	}
}
