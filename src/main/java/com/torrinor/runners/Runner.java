/*
 * Base for background jobs. Subclasses implement RunInternal, and Run wraps it to report
 * completion or failure to an optional ProgressHandler. run(), the Runnable entry, calls Run and
 * stores any exception in mException instead of throwing, so thread callers must read that field
 * afterwards. Cancellation is cooperative: Cancel only sets a flag that subclasses poll through
 * IsCancelled. mProgressEnabled is cleared by every end and fail method.
 */
package com.torrinor.runners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torrinor.application.CopyApplication;
import com.torrinor.tasks.Task;
import com.torrinor.util.Util;

import java.lang.ref.WeakReference;

public abstract class Runner implements Runnable, Task.TaskRunner
{
	/**
	 * Weak references keep a queued runner from holding the Context alive; get() returns null once
	 * it has been collected.
	 */
	protected WeakReference<Context> mContext;
	protected WeakReference<CopyApplication> mApplication;
	public Object[] mParams;
	
	public Object mObject;
	
	protected boolean mIsCancelled = false;
	protected boolean mProgressEnabled = true;
	
	public Runner(Context context, Object... params)
	{
		if(context != null)
		{
			mContext = new WeakReference<Context>(context);
			// The application context must be a CopyApplication, or this throws
			// ClassCastException. With a null context both references stay null.
			mApplication = new WeakReference<CopyApplication>((CopyApplication)mContext.get().getApplicationContext());
		}
			
		mParams = params;		
	}
	
	public Exception mException;
	
	public abstract void RunInternal() throws Exception;
	
	public void Run() throws Exception
	{
		try {
			// EndProgress runs only after RunInternal returns normally. On an exception
			// FailProgress runs instead, and the exception is rethrown.
			RunInternal();
			EndProgress();
		} catch (Exception e) {
			e.printStackTrace();
			FailProgress(e);
			throw e;
		}
	}

	public void Cancel()
	{
		mIsCancelled = true;
	}
	
	// Checks for network and throws an exception if there is no network connection
	public void checkForNetworkThrow() throws Exception
	{
		if(!Util.isNetworkAvailable(mApplication.get()))
		{
			throw new Exception("No network connection available");
		}
	}
	
	protected void EndProgress()
	{
		// After a cancel the handler gets no end callback, but progress is still marked finished.
		if(mProgressHandler != null)
			if(!mIsCancelled)
			{
				Log.d("Runner",Boolean.toString(mIsCancelled));
				mProgressHandler.OnEndProgress();
			}
		mProgressEnabled = false;
	}
	
	protected void EndProgressWithToast(String error)
	{
		if(mProgressHandler != null)
			mProgressHandler.OnEndProgress(error,"");
		mProgressEnabled = false;
	}
	
	protected void EndProgress(String title, String error)
	{
		if(mProgressHandler != null)
			mProgressHandler.OnEndProgress(title,error);
		mProgressEnabled = false;
	}
	
	protected void DisableProgressBroadcasts()
	{
		mProgressEnabled = false;
	}
	
	protected void BeginIndeterminateProgress(boolean showMinimized, String message)
	{
		if(mProgressHandler != null)
			mProgressHandler.OnBeginIndeterminateProgress(showMinimized,message);
	}
	
	protected void BeginDeterminateProgress(long featureSize, boolean showMinimized, String message)
	{
		if(mProgressHandler != null)
			mProgressHandler.OnBeginDeterminateProgress(featureSize,showMinimized,message);
	}
	
	protected void UpdateProgress(long step, long max)
	{
		// Updates are dropped once the run is cancelled.
		if(!mIsCancelled)
			if(mProgressHandler !=null)
				mProgressHandler.OnUpdateProgress(step,max);
	}
	
	public void SetProgressHandler(ProgressHandler handler)
	{
		this.mProgressHandler = handler;
	}
		
	protected void FailProgress(Exception exception)
	{
		if(mProgressHandler != null)
			mProgressHandler.OnFail(exception);
		mProgressEnabled = false;			
	}
	
	ProgressHandler mProgressHandler;

	public boolean IsCancelled()
	{
		return mIsCancelled;
	}
	
	protected void BroadcastIntent(Intent intent)
	{
		// Broadcasts only when not cancelled and an application reference exists.
		if(IsCancelled() == false && mApplication != null)
		{
			mApplication.get().sendBroadcast(intent);
		}
	}
	
	@Override
	public void run() 
	{			
		try
		{
			Run();
			if(mProgressEnabled)
				EndProgress();
		}
		catch (Exception e)
		{
			// The exception is kept here rather than thrown, because run() cannot throw checked
			// exceptions.
			mException = e;
		}
	}

	public interface ProgressHandler
	{
		public void OnBeginIndeterminateProgress(boolean showMinimized, String message);
		public void OnBeginDeterminateProgress(long featureSize, boolean showMinimized, String message);
		public void OnUpdateProgress(long step, long max);
		public void OnEndProgress();
		public void OnEndProgress(String title, String error);
		public void OnFail(Exception exception);
	}
}
