/*
 * Refreshes the local database listing of one folder from the cloud. With refresh on, the folder's
 * existing children are marked removed, pages of up to MAX_ITEMS entries are fetched and
 * bulk-added, and marked rows are swept afterwards. The sweep runs only when the run was not
 * cancelled and the row has a nonzero id. The folder row's updating flag is set before fetching
 * and cleared at the end or on failure, and it also serves as a guard against a second refresh of
 * the same folder.
 */
package com.torrinor.runners;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.torrinor.cloud.CloudApi;
import com.torrinor.cloud.CloudApi.ListObjectsReply;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.File;
import com.torrinor.util.Util;

public class ListFilesRunner extends Runner
{
	public static final String TAG = ListFilesRunner.class.getSimpleName();
	
	/**
	 * Entries requested per page.
	 */
	private static final int MAX_ITEMS = 50;
	
	protected String mPath;
	/**
	 * Maximum number of pages fetched in one refresh run.
	 */
	protected long mLimit;
	protected long mCursor;
	protected boolean mRefresh;
	protected boolean mRecursive;

	protected int mPage = 0;

	public ListFilesRunner(Context context, String path, boolean recursive, boolean refresh, long cursor, long limit) 
	{
		super(context);

		this.mPath = path;
		this.mLimit = limit;
		this.mCursor = cursor;
		this.mRefresh = refresh;
		this.mRecursive = recursive;
	}

	@Override
	public void RunInternal() throws Exception 
	{
		if(!Util.isNetworkAvailable(mApplication.get()))
		{
			throw new Exception("No network connection available");
		}

		boolean loaded = false;
		FileDatabase db = new FileDatabase(mApplication.get());

		File file = null;
		try 
		{
			file = db.FindFileByPath(mPath);
			// Captured before anything changes, so the final flag keeps an earlier "loaded" state
			// even when this run is cancelled.
			loaded = (file.mIsLoaded == 1);

			if(mRefresh)
			{
				if (file.mId != 0)
				{		
					// Returns without touching the database when another refresh of this folder is
					// in progress.
					if(file.mIsUpdating == 1)
					{
						Log.d("ListFilesRunner","Already updating... " + mPath);
						return;
					}

					// Marks existing children removed; the sweep after the loop deletes rows still
					// marked.
					db.MarkFileChildrenRemoved(file, mRecursive, true);
				}
				else
				{
					// An id of 0 means the folder has no row yet, so one is created for it.
					file = db.AddFilePath(mPath);
				}
			}
			
			Log.d("ListFileRunner","Updating... " + mPath);
			
			db.setFileUpdating(file,true,loaded);

			CloudApi api = new CloudApi();		
			CloudApi.ListObjectsReply obs = new CloudApi.ListObjectsReply();

			do
			{
				// A cursor of 0 from the constructor means each request continues from the
				// previous reply's cursor.
				obs = api.listObjects(mPath, false, (mCursor==0 ? obs.cursor : mCursor), MAX_ITEMS, obs.completed, false,true);
				// An empty page for any path other than the root is broadcast locally as
				// FOLDER_REMOVED with the path as an extra.
				if(obs.children.size() == 0 && !mPath.equals("/"))
				{
					Intent intent = new Intent("com.torrinor.intent.action.FOLDER_REMOVED");
					intent.putExtra("path", mPath);
					LocalBroadcastManager.getInstance(mApplication.get()).sendBroadcast(intent);
				}				
				
				db.bulkAddFile(obs.children, file);
				obs.children.clear();
				// The loop repeats only with refresh on, while mPage is below mLimit, the server
				// reports more, and the run is not cancelled. Without refresh exactly one page is
				// fetched; with mLimit 3, at most 3 pages, or 150 entries.
				mPage++;

			} while(mRefresh && mPage < mLimit && obs.moreToGo && !IsCancelled());


			if(IsCancelled() == false && file.mId != 0)
			{
				db.removeMarkedFileChildren();
			}
			
			// Marks the folder loaded if it already was or if this run finished uncancelled.
			db.setFileUpdating(file,false,(loaded||!IsCancelled()));
			Log.d("ListFileRunner","Finished updating... " + mPath);
		}
		catch (Exception e)
		{
			Log.d("ListFilesRunner","Failed updating... " + mPath + " " + e.getMessage());
			
			// The row may be null if the lookup itself failed, so it is only updated when present.
			if(file != null)
				db.setFileUpdating(file,false,(!IsCancelled()));
			
			e.printStackTrace();
			throw e;
		}
	}
}
