package com.torrinor.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

import com.cyroza.common.log.Logger;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.LoginInfo;
import com.torrinor.copyswig.TransferFlags;
import com.torrinor.copyswig.YPath;
import com.torrinor.copyswig.YPathVector;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.LoginError;
import com.torrinor.core.SessionManager;
import com.torrinor.photos.PhotoEntry;
import com.torrinor.photos.PhotoStore;
import com.torrinor.util.PathUtils;
import com.torrinor.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoCopyService extends Service implements LoginRefreshListener
{
	private static String photoCopyDir;
	static final String screenshotsDir = "/" + CopyApplication.getInstance().getString(R.string.screenshots_dir);
	static final String imagesDir = "/" + CopyApplication.getInstance().getString(R.string.images_dir);
	static final String videosDir = "/" + CopyApplication.getInstance().getString(R.string.videos_dir);
	static final String instagramDir = "/" + CopyApplication.getInstance().getString(R.string.instagram_dir);
	static Uri[] mediaUris = new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI,
		MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.INTERNAL_CONTENT_URI};
	
	static PhotoStore photoStore;
	private PhotoSyncTask syncTask;
	private static boolean isRunning = false, isPaused = false;
	private static Thread workerThread;
	private static int startId = -1;
	private static Handler handler;

	@Override
	public void onCreate()
	{
		super.onCreate();
		photoCopyDir = "/" + CopyApplication.getInstance().getString(R.string.photocopy_dir);
		handler = new Handler();
		Logger.info("PhotoCopy Service created");
	}

	@Override
	public int onStartCommand(Intent i, int flags, int startId)
	{
		Logger.info("PhotoCopy received start command with Id: " + startId + ", existing id: " + PhotoCopyService.startId );
		if(startId != PhotoCopyService.startId && PhotoCopyService.startId == -1)
		{
			PhotoCopyService.startId = startId;
			Logger.info("PhotoCopy recieved first start command with id: " + startId);
		}
		else
		{
			Logger.info("Service already running with startId: " + PhotoCopyService.startId + ", stopping new instance");
		}
		if(SessionManager.getInstance().client.isLoggedIn())
			initAndStart();
		
		// Start core CopyService if necessary
		if(SessionManager.getInstance().client.isLoggedIn() && !CopyApplication.isCoreServiceActive() && !CopyService.isRunning())
		{
			CopyService.attach(this);
			CopyService.start();
		}
		
		return START_STICKY;
	}
	
	@Override
	public void onLoginRefresh() 
	{
	}

	@Override
	public void onLoginRefreshSuccess(LoginInfo info)
	{
		Logger.debug("Photocopy Login Refresh Successful");
	}

	@Override
	public void onLoginRefreshFailed(LoginError error)
	{
		Logger.debug("Photocopy Login Refresh Failed");
	}
	
	@Override
	public void onDestroy()
	{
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
		CloudObj cloudCurrentDir;
		try
		{
			cloudCurrentDir = PathUtils.getCloudObj(CopySwig.getFilePersonal().AsNativePath() + photoCopyDir);
			if(cloudCurrentDir == null)
			{
				return;
			}
		}
		catch(RuntimeException ex)
		{
			// Fall back to the personal root folder
			try 
			{
				cloudCurrentDir = PathUtils.getCloudObj(CopySwig.getFilePersonal().AsNativePath());
				enqueueFallbackUpload(cloudCurrentDir, photoCopyDir);
			}
			catch(RuntimeException ex1)
			{
			}
			return;
		}
		
		Intent intent = new Intent(CopyApplication.getInstance(), CopyService.class);
		intent.setAction("com.torrinor.ACTION_VIEW_TRANSFERS");
		startService(intent);
		
		for(String currentDir : photoStore.getDirectories())
		{
			CloudObj cloudTargetDir;
			try
			{
				cloudTargetDir = PathUtils.getCloudObj(cloudCurrentDir.GetPath().AsNativePath() + currentDir);
			}
			catch(RuntimeException ex)
			{
				enqueueFallbackUpload(cloudCurrentDir, currentDir);
				break;
			}
			
			try
			{
				Thread.sleep(5000);
			} 
			catch (InterruptedException e)
			{
			}
			ArrayList<PhotoEntry> filesInCurrentDir = photoStore.getEntries(currentDir);
			if(filesInCurrentDir.size() > 0)
			{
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
		ArrayList<String> pathElems = PathUtils.splitPath(currentDir);
		String fileName = pathElems.get(pathElems.size() - 1);
		SessionManager.getInstance().client.createFolder(cloudCurrentDir, fileName, new UploadCallback(this));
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
		
		boolean uploadSuccesful = false;
		if(!CopyApplication.isUploadSuspended())
		{
			try
			{
				SessionManager sess = SessionManager.getInstance();
				sess.client.getTransferManager().EnqueueFileUpload_Async(fileVec, cloudTargetDir, TransferFlags.FLAG_LAZY).Start();
				uploadSuccesful = true;
			}
			catch(RuntimeException ex)
			{
			}
		}
		
		return uploadSuccesful;
	}

	
	private synchronized void pauseFor(long milli)
	{
		TimeUtils.storeTimestamp(milli);
	}
	

	final synchronized long getLastUploadTime()	
	{
		return TimeUtils.readTimestamp();
	}
}
