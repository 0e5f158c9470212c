/*
 * Renames or moves one cloud object to a new path and replaces its local database row. An object
 * already at the new path throws "duplicate" unless force is set; with force it is deleted first.
 * After the move the new path is listed again, and the returned object replaces the old entry.
 */
package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;
import com.torrinor.cloud.CloudApi.ListObjectsReply;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.File;
import com.torrinor.util.Util;

public class RenameObjectRunner extends Runner {
	private String mOldPath;
	private String mNewPath;
	private boolean mForce;

	public RenameObjectRunner(Context context, String oldPath, String newPath,
			boolean force) {
		super(context);

		this.mOldPath = oldPath;
		this.mNewPath = newPath;
		this.mForce = force;
	}

	@Override
	public void RunInternal() throws Exception 
	{
		if(!Util.isNetworkAvailable(mApplication.get()))
		{
			throw new Exception("No network connection available");
		}
		
		CloudApi api = new CloudApi();

		CloudApi.ListObjectsReply result = new CloudApi.ListObjectsReply();

		result = api.listObjects(mNewPath, false, result.cursor, 1, result.completed, false, true);
		if (result.children.size() > 0) {
			if (!mForce)
				throw new Exception("duplicate");

			api.deleteFile(result.children.get(0));
		}

		FileDatabase db = new FileDatabase(mContext.get());
		File file = db.FindFileByPath(mOldPath);
		// The lookup happens after any forced delete, so a missing row fails with the target
		// already gone.
		if (file == null)
			throw new NullPointerException();

		// Type 2 marks a plain file
		if (file.mType == 2) {
			api.moveObject(mOldPath, mNewPath, "file");
		} else {
			api.moveObject(mOldPath, mNewPath, "dir");
		}

		// A fresh reply, so the second listing does not continue from the first one's cursor.
		result = new CloudApi.ListObjectsReply();

		result = api.listObjects(mNewPath, false, result.cursor, 1,
				result.completed, false, true);

		File moved = null;
		if (result.children.size() > 0) {
			moved = new File(result.children.get(0));
		}
		
		if(file == null || moved == null)
			throw new NullPointerException();
		
		// Removing then adding replaces the old row with the renamed object.
		db.RemoveFile(file);
		db.AddFile(moved);
	}
}
