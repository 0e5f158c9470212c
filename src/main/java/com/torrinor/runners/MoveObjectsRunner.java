/*
 * Moves cloud objects from source paths to destination paths paired by index, then updates the
 * local database. Every destination is checked first. An existing destination makes the run throw
 * "duplicates" unless overwrite is set; with overwrite it is deleted, preferring the cached
 * database entry. After each move the destination is listed again, and the returned object
 * replaces the source row in the database.
 */
package com.torrinor.runners;

import android.content.Context;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.torrinor.cloud.CloudApi;
import com.torrinor.cloud.CloudApi.ListObjectsReply;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.File;
import com.torrinor.util.Util;

import java.util.ArrayList;

public class MoveObjectsRunner extends Runner {
	ArrayList<String> mDestPaths;
	ArrayList<String> mSourcePaths;
	boolean mOverwrite;
	SherlockFragmentActivity mActivity;

	public MoveObjectsRunner(Context context, ArrayList<String> sourcePath,
			ArrayList<String> destPath, boolean overwrite) {
		super(context);

		this.mOverwrite = overwrite;
		this.mSourcePaths = sourcePath;
		this.mDestPaths = destPath;
		// The constructor casts the context, so any other kind of Context throws
		// ClassCastException here.
		this.mActivity = (SherlockFragmentActivity) context;

	}

	@Override
	public void RunInternal() throws Exception {
		if(!Util.isNetworkAvailable(mApplication.get()))
		{
			throw new Exception("No network connection available");
		}
		
		CloudApi api = new CloudApi();
		FileDatabase db = new FileDatabase(mContext.get());
		CloudApi.ListObjectsReply obs = new CloudApi.ListObjectsReply();

		ArrayList<String> dupes = new ArrayList<String>();
		ArrayList<File> dupeFiles = new ArrayList<File>();
		for (String dest : mDestPaths) {
			obs = api.listObjects(dest, false, obs.cursor, 1, obs.completed,
					false, true);

			if (obs.children.size() > 0) {
				dupes.add(dest);
				dupeFiles.add(new File(obs.children.get(0)));
			}

			// Clears the reply, so the next destination query does not continue from this one's
			// cursor.
			obs.reset();
		}

		if (dupes.size() > 0) {
			if (!mOverwrite)
				throw new Exception("duplicates");

			for (int i = 0; i < dupes.size(); i++) {
				File cached = db.FindFileByPath(dupes.get(i));
				// Prefers the cached row when the path is known locally; otherwise it uses the
				// entry built from the listing.
				api.deleteFile(cached != null ? cached : dupeFiles.get(i));
			}
		}

		// mDestPaths needs at least as many entries as mSourcePaths, or get(ix) throws
		// IndexOutOfBoundsException.
		for (int ix = 0; ix < mSourcePaths.size(); ix++) {
			String source = mSourcePaths.get(ix);
			String dest = mDestPaths.get(ix);

			File f = db.FindFileByPath(source);
			// A source missing from the local cache stops the run, after any duplicates have
			// already been deleted.
			if (f == null)
				throw new NullPointerException();

			// Type 2 marks a plain file
			if (f.mType == 2) {
				api.moveObject(source,dest, "file");
			} else {
				api.moveObject(source,dest, "dir");
			}

			CloudApi.ListObjectsReply obsStatus = new CloudApi.ListObjectsReply();
			// Reads back the object now at the destination, so the database gets the server's view
			// of it.
			obsStatus = api.listObjects(dest, false, obsStatus.cursor, 1,
					obsStatus.completed, false, true);

			File moved = null;
			if (obsStatus.children.size() > 0)
			{
				moved = new File(obsStatus.children.get(0));
			}
			
			if(f == null || moved == null)
				throw new NullPointerException();
							
			// Removing then adding replaces the old row with the moved object.
			db.RemoveFile(f);
			db.AddFile(moved);
		}
	}
}
