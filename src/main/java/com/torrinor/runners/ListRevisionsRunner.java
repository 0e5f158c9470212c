/*
 * Refreshes the cached revision list of one file. Its revisions are marked removed, the object is
 * fetched with revision data, and the first child's revisions are added. The rows still marked are
 * then deleted. On cancel or failure the marks are cleared instead, so the earlier revisions stay.
 */
package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;
import com.torrinor.cloud.CloudApi.ListObjectsReply;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.File;
import com.torrinor.util.Util;

public class ListRevisionsRunner extends Runner
{
	private String mPath;
	
	public ListRevisionsRunner(Context context, String path)
	{
		super(context);
		
		this.mPath = path;
	}
	
	@Override
	public void RunInternal() throws Exception
	{
		if(!Util.isNetworkAvailable(mApplication.get()))
		{
			throw new Exception("No network connection available");
		}
		
		FileDatabase db = new FileDatabase(mContext.get());
		CloudApi api = new CloudApi();
		
		File file = db.FindFileByPath(mPath);
		
		try
		{
			db.markRevisionsRemovedForFileId(file, true);
			
		    CloudApi.ListObjectsReply result = new CloudApi.ListObjectsReply();	
		    // Asks for a single object, with the revision flag set.
		    result = api.listObjects(mPath, false, result.cursor, 1, result.completed, true, true);
		   
		    if(result.children.size() > 0)
		    {
		    	db.bulkAddRevision(result.children.get(0), file);    
		    }
		    
		    if(IsCancelled() == false)
		    {
		    	db.removeMarkedRevisions(file);
		    }
		    else
		    {
		    	// Unmarks instead of deleting, so a cancelled run leaves the old list intact.
		    	db.markRevisionsRemovedForFileId(file, false);
		    }    
		}
		catch(Exception e)
		{
			db.markRevisionsRemovedForFileId(file, false);
			e.printStackTrace();
			throw e;
		}
	}

}
