/*
 * Requests a public link for a file and opens it with an ACTION_VIEW intent typed as audio or
 * video, so another app can stream it. A failed link request is logged and becomes "Could not
 * create public link".
 */
package com.torrinor.runners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torrinor.cloud.CloudApi;
import com.torrinor.models.File;

public class StreamContentRunner extends Runner
{
	private File mFile = null;
	private String mUrl = null;
	/**
	 * Shadows the base class's weak mContext with a strong reference, which startActivity below
	 * uses.
	 */
	private Context mContext;
	private String mMimeType;
	
	public StreamContentRunner(Context context, File file, String mimeType)
	{
		super(context);
		mFile = file;
		mContext = context;
		mMimeType = mimeType;
	}
	
	@Override
	public void RunInternal() throws Exception
	{
		CloudApi api = new CloudApi();
		try
		{
			mUrl = api.requestPublicLink(mFile);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(mUrl == null)
		{						
			throw new Exception("Could not create public link");
		}
		
		Uri uri = Uri.parse(mUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if(mMimeType.contains("audio"))
			intent.setDataAndType(uri, "audio/*");
		else
			intent.setDataAndType(uri, "video/*");
			
		mContext.startActivity(intent);
	}
}
