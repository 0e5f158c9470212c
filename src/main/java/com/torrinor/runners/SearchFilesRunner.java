/*
 * Runs a server-side search and stores the results in a per-query table of a separate search
 * database. All rows in that table are marked removed, and the results are added in bulk. They are
 * then added one by one while progress is reported, and finally marked rows are deleted.
 * getTableForQuery gives each distinct query string a numeric table name that stays fixed while
 * the class is loaded.
 */
package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;
import com.torrinor.cloud.CloudApi.ListObjectsReply;
import com.torrinor.database.FileDatabase;
import com.torrinor.util.Util;

import java.util.HashMap;

public class SearchFilesRunner extends Runner 
{	
	private String mPath;
	private String mSearchString;
	private int mLimit;
	private int mFilterMode;
	private boolean mRecursive;

	/**
	 * Static, so every runner shares the same query-to-table mapping.
	 */
	private static final HashMap<String,String> sSearchIdCache = new HashMap<String,String>();
	private static int sLastId = 0;

	public SearchFilesRunner(Context context, String path, String searchString, int limit, int filterMode, boolean recursive)
	{
		super(context);

		mPath = path;
		mSearchString = searchString;
		mLimit = limit;
		mFilterMode = filterMode;
		mRecursive = recursive;
	}
	
	@Override
	public void RunInternal() throws Exception 
	{
		if(!Util.isNetworkAvailable(mApplication.get()))
		{
			throw new Exception("No network connection available");
		}

		try
		{
			FileDatabase db = new FileDatabase(mContext.get(), "search.db", getTableForQuery(mSearchString), true);

			db.markAllFilesRemoved(true);

			CloudApi api = new CloudApi();		
			CloudApi.ListObjectsReply obs = new CloudApi.ListObjectsReply();			

			obs = api.searchObjects(mPath,mSearchString, mLimit, mFilterMode, mRecursive);

			db.bulkAddFile(obs.children, null);


			// A cancel stops this loop early, but the sweep below still runs.
			for(int i = 0; i < obs.children.size() && IsCancelled() == false; i++)
			{
				db.AddFile(obs.children.get(i), false);
				// Reports a 1-based step: with 20 results, progress goes from 1/20 to 20/20.
				this.UpdateProgress(i + 1, obs.children.size());
			}

			db.removeMarkedFileChildren();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	// Maps each search query to its own table name
	public static String getTableForQuery(String query)
	{
		String res = sSearchIdCache.get(query);

		if(res == null)
		{
			// The counter is post-incremented. The first new query "a" gets "0", the next new
			// query "b" gets "1", and "a" again returns "0".
			sSearchIdCache.put(query, Integer.toString(sLastId++));
			res = sSearchIdCache.get(query);
		}
		
		return res;
	}
}
