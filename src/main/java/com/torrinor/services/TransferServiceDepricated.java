/*
 * Service that turns incoming intents into transfers and hands them to a TransferQueueHandler
 * running on its own background HandlerThread. A partial wake lock and a full wifi lock are taken
 * in onCreate and released in onDestroy, so both are held for the service's whole life. Resume and
 * photocopy intents go straight to the queue as messages carrying the startId, while other intents
 * are passed with the startId to a new thread. prepareTransfers expands directories into their
 * files, using the filesystem for uploads and listObjects for downloads, then builds one Transfer
 * per file with a parent path under destpath. executeTransfers posts mTransfers to the queue as a
 * new-transfer message.
 */
package com.torrinor.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.torrinor.cloud.CloudApi;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.Transfer;
import com.torrinor.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Service responsible for downloading and uploading files from Copy
 * Supply intents from other components through putExtra("paths", ArrayList<String>); and
 * the destination path in putExtra("destpath", String);
 * 
 * Optionally, one can supply putExtra("remove_path", String) to recreate path structure.
 */
@SuppressWarnings("unused")
public class TransferServiceDepricated extends Service  {
	/**
	 * Registered in onCreate and removed in onDestroy with the same receiver.
	 */
	private static final IntentFilter CANCEL_INTENT_FILTER = new IntentFilter("com.torrinor.intent.action.CANCEL_TRANSFER");
	/**
	 * executeTransfers sends whatever array this holds as the message object.
	 */
	Transfer[] mTransfers = null;
	private PowerManager.WakeLock mWakeLock;
	static TransferQueueHandler mTransferQueueHandler;
	private WifiManager.WifiLock mWifiLock;
	
	@Override
	public void onCreate() {
		super.onCreate();
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Both locks are held from creation until onDestroy, keeping the CPU and the wifi radio on
		// while the service lives.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CopyTransferService");
		mWakeLock.acquire();
		WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "CopyTransferService");
		mWifiLock.acquire();
		HandlerThread transferThread = new HandlerThread(TransferQueueHandler.class.getSimpleName() , Process.THREAD_PRIORITY_BACKGROUND);
		transferThread.start();
		mTransferQueueHandler = new TransferQueueHandler(transferThread.getLooper(), TransferServiceDepricated.this);
		android.support.v4.a.p.a(this).a(mCancelBroadcastReceiver, CANCEL_INTENT_FILTER);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// With START_STICKY the system may restart the service with a null intent. That case is
		// treated as a resume of the stored queue.
		if (intent != null) {
			if (intent.hasExtra("resume")) {
				resumeTransfers(startId);
			}
			else if (intent.hasExtra("photocopy")) {
				photoCopyTransfers(startId);
			}
			else {
				new Thread(new p(this, intent, startId)).start();
			}
		}
		else
			resumeTransfers(startId);

		return Service.START_STICKY;

	}
	
	/**
	 * A Handler built without a Looper binds to the looper of the thread that runs this static
	 * initializer.
	 */
	private static Handler UI_HANDLER = new Handler(new o());

	/**
	 * Takes the 'paths', 'filenames', and 'destpath' extra's from an
	 * intent and creates an array of transfers to be executed
	 */
	final Transfer[] prepareTransfers(Intent intent) {
		ArrayList<String> origpaths, cloudpaths;
		origpaths = intent.getStringArrayListExtra("paths");		
		cloudpaths = intent.getStringArrayListExtra("cloud_paths");
		ArrayList<String> filenames = intent.getStringArrayListExtra("filenames");
		String[] revisions = intent.getStringArrayExtra("revisions");
		String removePath = intent.getStringExtra("remove_path");
		// Types 1 and 2 are handled as upload or photocopy. Any other value, including the default
		// -1, takes the download path.
		int type = intent.getIntExtra("type", -1);

		// paths, filenames and, when present, cloud_paths are parallel lists. Every step below
		// keeps their indices aligned.
		if (origpaths.size() != filenames.size())
			throw new IllegalStateException("Path list and filename list sizes must match.");

		String destpath = intent.getStringExtra("destpath");
		Transfer[] transfers;

		FileDatabase db = new FileDatabase(getApplicationContext());

		if (type == 1 || type == 2) { //upload or photocopy
			
			int len = origpaths.size();
			for (int i = 0; i < len; i++) {
				File f = new File(origpaths.get(i));
				
				// A non-empty directory's own entry is set to null in all lists and dropped during
				// compaction. Its files are then appended by recurseDbDir.
				if (f.isDirectory()) {
					if (f.listFiles() != null && f.listFiles().length > 0) {
						if (cloudpaths != null)
							cloudpaths.set(i, null);
						filenames.set(i, null);
						origpaths.set(i, null);
					}
					
					// When the destination already holds an entry with the folder's name (mId >
					// 0), the folder name is sent to UI_HANDLER and the folder is not expanded.
					if (db.FindFileByPath(FileUtil.AppendPath(destpath, f.getName())).mId > 0) {
						Message msg = UI_HANDLER.obtainMessage();
						msg.obj = FileUtil.GetFileFromPath(f.getPath());
						UI_HANDLER.sendMessage(msg);
					}
					else {
						recurseDbDir(f.listFiles(), removePath, origpaths, cloudpaths, filenames);
					}
				}
			}
			
		}
		else {
			// iterate over a copy, the list is modified inside the loop
			for (String path : new ArrayList<String>(origpaths)) {
				if (db.FindFileByPath(path).mType != 2) { //not a plain file
					// The filename is removed by index while the path is still in the list. The
					// folder's cloud contents are then appended at the end.
					filenames.remove(origpaths.indexOf(path));
					origpaths.remove(path);
					recurseCloudDir(path, origpaths, filenames);
				}
			}
		}
			
		// Compacts the nulled entries. i-- rechecks the slot the next element moved into, so with
		// [a, null, null, b] both nulls are removed.
		for (int i = 0; i < origpaths.size(); i++) {
			if (origpaths.get(i) == null) {
				origpaths.remove(i);
				filenames.remove(i);
				if (cloudpaths != null)
					cloudpaths.remove(i);
				i--;
			}
		}

		transfers = new Transfer[origpaths.size()];
		for (int i = 0; i < origpaths.size(); i++) {
			String path = origpaths.get(i);
			if (path == null)
				continue;
			String parent = "";
			// The two branches build the same parent and differ only in passing revisions[i],
			// which is indexed against the list after expansion and compaction.
			if (revisions == null) {
				if (type != 1 && type != 2) { //transfer is download
					if (removePath == null) //no local path parent structure
						parent = destpath;
					else
						parent = FileUtil.AppendPath(destpath, FileUtil.RemoveLeadingPath(removePath, path));
				}
				else { //transfer is upload
					if (cloudpaths == null) { //no cloud parent structure
						parent = destpath;
					}
					else {
						String cloudPath = cloudpaths.get(i);
						// The directory part of the file's cloud path is recreated under destpath.
						parent = FileUtil.AppendPath(destpath, FileUtil.RemoveFileFromPath(cloudPath));
					}
				}
				transfers[i] = new Transfer(path, parent, type, filenames.get(i));
			} else {
				if (type != 1 && type != 2) { //transfer is download
					if (removePath == null) //no local path parent structure
						parent = destpath;
					else
						parent = FileUtil.AppendPath(destpath, FileUtil.RemoveLeadingPath(removePath, path));
				}
				else {
					if (cloudpaths == null) {
						parent = destpath;
					}
					else {
						String cloudPath = cloudpaths.get(i);
						parent = FileUtil.AppendPath(destpath, FileUtil.RemoveFileFromPath(cloudPath));
					}
				}

				transfers[i] = new Transfer(path, parent, type, filenames.get(i),
						revisions[i]);
			}
		}

		return transfers;
	}

	/**
	 * Walks a local tree depth-first. Every file is appended to all the lists, with a cloud path
	 * relative to removePath and without a leading separator, and every subdirectory is walked in
	 * turn.
	 */
	private void recurseDbDir(File[] folder, String removePath, ArrayList<String> origpaths, ArrayList<String> cloudpaths, ArrayList<String> filenames) {
		if (folder == null)
			return;
		for (File f : folder) {
			if (f.isDirectory()) {
					// cloudpaths and filenames are removed by index before origpaths is removed by
					// value, because indexOf needs the path still in the list.
					if (origpaths.indexOf(f.getPath()) >= 0) {
						if (cloudpaths != null)
							cloudpaths.remove(origpaths.indexOf(f.getPath()));
						filenames.remove(origpaths.indexOf(f.getPath()));
						origpaths.remove(f.getPath());
					}

				recurseDbDir(f.listFiles(), removePath, origpaths, cloudpaths, filenames);
			}
			else {
				origpaths.add(f.getPath());
				if (cloudpaths != null)
					cloudpaths.add(FileUtil.RemoveLeadingPathSep(FileUtil.RemoveLeadingPath(removePath, f.getPath())));
				filenames.add(FileUtil.GetFileFromPath(f.getPath()));
			}
			
		}
	}
	
	/**
	 * Pages through a cloud folder. The first request uses the empty reply's cursor and count, and
	 * each later page passes the previous reply's values until moreToGo is false.
	 */
	private void recurseCloudDir(String path, ArrayList<String> origpaths, ArrayList<String> filenames) {
		CloudApi api = new CloudApi();
		CloudApi.ListObjectsReply rep  = new CloudApi.ListObjectsReply();
		do {
			try {
				rep = api.listObjects(path, false, rep.cursor, 0, rep.completed, false, true);
				
			} catch (Exception e) {
				e.printStackTrace();
				// The folder's files are not known: the user is told, not left with a silent gap.
				final String folder = FileUtil.GetFileFromPath(path);
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(TransferServiceDepricated.this, "Could not list folder \"" + folder + "\"; its files are not transferred", Toast.LENGTH_LONG).show();
					}
				});
				// Stops paging this folder only. Files already added from earlier pages stay in
				// the lists.
				break;
			}
			for (int i = 0; i < rep.children.size(); i++) {
				// Type 2 entries are files and are added. Any other child is listed recursively,
				// except the folder itself, which the reply can also return among its children.
				if (rep.children.get(i).mType == 2) { //plain file
					origpaths.add(rep.children.get(i).mPath);
					filenames.add(rep.children.get(i).mName);
				} else if (rep.children.get(i) != rep.object) {
					recurseCloudDir(rep.children.get(i).mPath, origpaths, filenames);
				}
			}
		} while (rep.moreToGo);
	}

	final void executeTransfers(int startId) {
		Message msg = mTransferQueueHandler.obtainMessage();
		// The startId travels in arg1 so the queue can stop the service once it empties.
		msg.arg1 = startId;
		msg.what = TransferQueueHandler.WHAT_NEW_TRANSFER;
		msg.obj = mTransfers;
		mTransferQueueHandler.sendMessage(msg);
	}
	
	private void resumeTransfers(int startId) {
		Message msg = mTransferQueueHandler.obtainMessage();
		msg.what = TransferQueueHandler.WHAT_RESUME_TRANSFERS;
		msg.arg1 = startId;
		mTransferQueueHandler.sendMessage(msg);
	}
	
	private void photoCopyTransfers(int startId) {
		Message msg = mTransferQueueHandler.obtainMessage();
		msg.what = TransferQueueHandler.WHAT_PHOTOCOPY_TRANSFERS;
		msg.arg1 = startId;
		mTransferQueueHandler.sendMessage(msg);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Pending messages are removed first so none run on the handler after destroy has nulled
		// its context.
		mTransferQueueHandler.removeCallbacksAndMessages(null);
		mTransferQueueHandler.destroy();
		android.support.v4.a.p.a(this).a(mCancelBroadcastReceiver);
		Log.d("TransferService", "Destroying");
		mWakeLock.release();
		mWifiLock.release();
		super.onDestroy();
	}
	
	private BroadcastReceiver mCancelBroadcastReceiver = new q(this);
	
}
