/*
 * A started service that uploads entries from a PhotoStore into cloud directories under a folder
 * named by a string resource. onCreate sets that folder path and a Handler. While the session is
 * logged in, onStartCommand runs initAndStart, which registers a PhotoSyncTask and, when the store
 * reports pending entries, hands this service to an UploadRunnable on a minimum-priority thread.
 * uploadPendingPhotos resolves each store directory under the cloud folder and enqueues its files.
 * It drops the entries from the store only after the enqueue succeeds. Static fields carry the
 * start id, thread, handler and store across service instances.
 */
package com.torrinor.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

import com.cyroza.common.util.LogUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.LoginInfo;
import com.torrinor.copyswig.TransferFlags;
import com.torrinor.copyswig.YPath;
import com.torrinor.copyswig.YPathVector;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.torrinor.core.LoginListener;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.photos.PhotoEntry;
import com.torrinor.photos.PhotoStore;
import com.torrinor.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoCopyService extends Service implements LoginListener
{
	/**
	 * This stays null until onCreate runs, and uploadPendingPhotos reads it.
	 */
	private static String photoCopyDir;
	/**
	 * These are built when the class loads, so CopyApplication's context must already be available
	 * at that point.
	 */
	static final String screenshotsDir = "/" + CopyApplication.getAppContext().getString(R.string.screenshots_dir);
	static final String imagesDir = "/" + CopyApplication.getAppContext().getString(R.string.images_dir);
	static final String videosDir = "/" + CopyApplication.getAppContext().getString(R.string.videos_dir);
	static final String instagramDir = "/" + CopyApplication.getAppContext().getString(R.string.instagram_dir);
	static Uri[] mediaUris = new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI,
		MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.INTERNAL_CONTENT_URI};
	
	static PhotoStore photoStore;
	private PhotoSyncTask syncTask;
	private static boolean isRunning = false, isPaused = false;
	private static Thread workerThread;
	/**
	 * -1 means no start command has been recorded yet.
	 */
	private static int startId = -1;
	private static Handler handler;

	@Override
	public void onCreate()
	{
		super.onCreate();
		photoCopyDir = "/" + CopyApplication.getAppContext().getString(R.string.photocopy_dir);
		handler = new Handler();
		LogUtils.info("PhotoCopy Service created");
	}

	@Override
	public int onStartCommand(Intent i, int flags, int startId)
	{
		LogUtils.info("PhotoCopy received start command with Id: " + startId + ", existing id: " + PhotoCopyService.startId );
		// Only the first id seen while the field is -1 is kept. If 1 arrives first and 2 arrives
		// later, the field stays 1. The else branch only logs, and execution continues to
		// initAndStart either way.
		if(startId != PhotoCopyService.startId && PhotoCopyService.startId == -1)
		{
			PhotoCopyService.startId = startId;
			LogUtils.info("PhotoCopy recieved first start command with id: " + startId);
		}
		else
		{
			LogUtils.info("Service already running with startId: " + PhotoCopyService.startId + ", stopping new instance");
		}
		if(CopyApplication.getApiSession().isLoggedIn())
			initAndStart();
		
		// Start core CopyService if necessary
		if(CopyApplication.getApiSession().isLoggedIn())
			CopyApplication.startCopyService();
		
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	
	@Override
	public void onRefreshStarted()
	{
	}

	@Override
	public void onLoginSuccess(LoginInfo info)
	{
		LogUtils.debug("Photocopy Login Refresh Successful");
	}

	@Override
	public void onLoginFailure(CopyException error)
	{
		LogUtils.debug("Photocopy Login Refresh Failed");
	}
	
	@Override
	public void onDestroy()
	{
		// This pairs with register() in initAndStart, and it runs before super.onDestroy.
		if(syncTask != null)
			syncTask.unregister(this);
		super.onDestroy();
	}
	
	
	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public IBinder onBind(Intent i) 
	{
		return null;
	}
	
	private void initAndStart()
	{
		// photoStore is static and shared between instances, while syncTask belongs to this
		// instance. register() runs on every logged-in start command.
		if(photoStore == null)
			photoStore = new PhotoStore(this);
		if(syncTask == null)
			syncTask = new PhotoSyncTask(this, this, handler);
		syncTask.register();
		if(photoStore.hasPending())
			startWorkerThread();		
	}

	// Starts a new low-priority upload thread unless one is still alive
	final void startWorkerThread()
	{		
		// A thread is created only if none exists or the last one has finished. An
		// IllegalThreadStateException from start is caught and ignored.
		boolean startNewThread = workerThread == null ||  !workerThread.isAlive();
		if(startNewThread)
		{
			workerThread = new Thread(new UploadRunnable(this));
			workerThread.setPriority(Thread.MIN_PRIORITY);
			try
			{
				workerThread.start();
			}
			catch(IllegalThreadStateException ise)
			{				
			}
		}		
	}
	
	final void uploadPendingPhotos()
	{
		// If the target folder is missing, the code asks for it to be created under the personal
		// root and returns without uploading anything.
		CloudObj cloudCurrentDir = CloudObjChecks.loadRootObj(CopySwig.getFilePersonal().AsNativePath() + photoCopyDir);
		if(cloudCurrentDir == null)
		{
			// Fall back to the personal root folder
			cloudCurrentDir = CloudObjChecks.loadRootObj(CopySwig.getFilePersonal().AsNativePath());
			if(cloudCurrentDir != null)
				enqueueFallbackUpload(cloudCurrentDir, photoCopyDir);
			return;
		}
		
		Intent intent = new Intent(CopyApplication.getAppContext(), CopyService.class);
		intent.setAction("com.torrinor.ACTION_VIEW_TRANSFERS");
		startService(intent);
		
		for(String currentDir : photoStore.getDirectories())
		{
			// A missing subdirectory triggers a create request and ends the loop, so later
			// directories are not handled in this call.
			CloudObj cloudTargetDir = CloudObjChecks.loadRootObj(cloudCurrentDir.GetPath().AsNativePath() + currentDir);
			if(cloudTargetDir == null)
			{
				enqueueFallbackUpload(cloudCurrentDir, currentDir);
				break;
			}
			
			try
			{
				// The code waits 5 seconds before each directory's entries, and an interruption is
				// ignored.
				Thread.sleep(5000);
			} 
			catch (InterruptedException e)
			{
			}
			ArrayList<PhotoEntry> filesInCurrentDir = photoStore.getEntries(currentDir);
			if(filesInCurrentDir.size() > 0)
			{
				// The loop removes every entry, including those skipped in enqueueFiles because
				// their file no longer exists.
				if(enqueueFiles(filesInCurrentDir, cloudTargetDir))
				{
					for(PhotoEntry entry : filesInCurrentDir)
						photoStore.remove(entry);
				}
			}
		}
	}

	// Passes the last element of the given path to the session under cloudCurrentDir
	private void enqueueFallbackUpload(CloudObj cloudCurrentDir, String currentDir)
	{
		ArrayList<String> pathElems = CloudObjChecks.splitPath(currentDir, true);
		String fileName = pathElems.get(pathElems.size() - 1);
		CopyApplication.getApiSession().createDirectory(cloudCurrentDir, fileName, new UploadCallback(this));
	}

	private boolean enqueueFiles(ArrayList<PhotoEntry> filesInCurrentDir, CloudObj cloudTargetDir)
	{
		YPathVector fileVec = new YPathVector();
		for(PhotoEntry photo : filesInCurrentDir)
		{
			File file = new File(photo.getPath());
			// Skip files that no longer exist
			if(file.exists())
				fileVec.add(new YPath(photo.getPath()));
		}
		
		// This stays false when the account is over capacity or the enqueue call throws. True only
		// means Start() returned.
		boolean uploadSuccesful = false;
		if(!CopyApplication.isOverCapacity())
		{
			try
			{
				CopyApplication.getApiSession().getSyncInstance().EnqueueFileUpload_Async(fileVec, cloudTargetDir, TransferFlags.FLAG_LAZY).Start();
				uploadSuccesful = true;
			}
			catch(RuntimeException ex)
			{
			}
		}
		
		return uploadSuccesful;
	}

	
	/**
	 * Both timestamp methods synchronize on this service instance.
	 */
	private synchronized void pauseFor(long milli)
	{
		TimeUtil.storeTimestamp(milli);
	}
	

	final synchronized long getLastUploadTime()	
	{
		return TimeUtil.readTimestamp();
	}
}
