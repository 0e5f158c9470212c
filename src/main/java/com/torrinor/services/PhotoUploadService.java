/*
 * Watches the camera folder and sends each newly written or moved-in photo to TransferService as a
 * one-file upload under /PhotoCopy. The FileObserver's callbacks put paths on mQueue and call
 * wakeThread, and a single worker thread drains the queue through nextPath and upload. nextPath
 * and wakeThread share the service lock and the mWorking flag, so a path queued just after the
 * worker found the queue empty still gets a new worker. NetworkReceiver keeps mOnWifi current for
 * upload's choice of transfer type.
 */
package com.torrinor.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;
import android.util.Log;

import com.torrinor.database.TransferDbHelper;
import com.torrinor.models.Transfer;
import com.torrinor.util.FileUtil;
import com.torrinor.util.PreferenceHelper;
import com.torrinor.util.Util;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class PhotoUploadService extends Service {
    /**
     * Resolved once when the class loads; the observer watches only this one folder, since a
     * FileObserver does not follow subfolders.
     */
    private static final String DCIMPath = FileUtil.GetSdcardCameraPath();
    private static final String PHOTOCOPY_PATH = "/PhotoCopy";
    /**
     * One runnable is reused for every worker thread; a finished Thread cannot be started again,
     * so wakeThread wraps it in a new Thread.
     */
    QueuedUploadRunnable mRunnable = new QueuedUploadRunnable(this);
    private Thread mThread = new Thread(mRunnable);
    /**
     * Written by the observer's callbacks and drained by the worker thread; the blocking queue is
     * what makes that handoff across threads work.
     */
    LinkedBlockingQueue<String> mQueue = new LinkedBlockingQueue<>();
    /**
     * Refreshed on each connectivity broadcast; read by upload on the worker thread.
     */
    boolean mOnWifi;
    /**
     * Set when onCreate skipped setup, so onDestroy does not stop an observer that was never
     * created or unregister a receiver that was never registered.
     */
    private boolean stopDueToSdMount = false;
    /**
     * True while a worker is draining the queue; set by wakeThread and cleared by nextPath, both
     * under the service lock.
     */
    private boolean mWorking = false;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        // Without mounted external storage there is no camera folder to watch, so the service
        // stops before creating the observer or the receiver.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            stopSelf();
            stopDueToSdMount = true;
        } else {
            // Seeds the flag before the first broadcast arrives, so early uploads already see the
            // current network.
            mOnWifi = Util.isNetworkWifi(this);
            mFileObserver = new CameraFolderObserver(this, DCIMPath, null);
            mFileObserver.startWatching();
            registerReceiver(mNetworkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            super.onCreate();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("PhotoCopy","PhotoCopy Service Started");
        // Sticky, so the system recreates the service after killing it, and onCreate starts
        // watching again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (!stopDueToSdMount) {
            mFileObserver.stopWatching();
            unregisterReceiver(mNetworkReceiver);
        }
        Log.d("PhotoCopy","PhotoCopy Service Stopped");
        super.onDestroy();
    }

    /**
     * Builds the same intent extras that TransferService.prepareTransfers reads. With no
     * cloud_paths or revisions extras, each transfer's cloud path becomes /PhotoCopy and the
     * shorter Transfer constructor is used.
     */
    final void upload(String path) {
        String filename = FileUtil.GetFileFromPath(path);
        Intent intent = new Intent(getApplicationContext(),TransferService.class);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> filenames = new ArrayList<>();
        paths.add(path);
        filenames.add(filename);
        // Example: off Wi-Fi with the Wi-Fi-only preference set, mOnWifi is false and onCell is
        // false, so the type becomes TYPE_WIFI_ONLY; in every other case it stays TYPE_UPLOAD.
        boolean onCell = !PreferenceHelper.wantsSyncOverWifiOnly();
        int type = Transfer.TYPE_UPLOAD;
        if (!mOnWifi && !onCell)
            type = Transfer.TYPE_WIFI_ONLY;
        intent.putStringArrayListExtra("paths",paths);
        intent.putStringArrayListExtra("filenames",filenames);
        intent.putExtra("destpath", PHOTOCOPY_PATH);
        intent.putExtra("type",type);
        startService(intent);
    }

    /**
     * Called when a photo is deleted, so a transfer recorded for it but not yet sent is dropped
     * from the transfer database.
     */
    final void removePotentialUpload(String path) {
        TransferDbHelper db = new TransferDbHelper(this);
        db.removeDeletedPhotoCopyTransfer(path);
    }

    /**
     * A NEW thread is started directly. If the last worker has finished (mWorking false), a fresh
     * Thread is made. If a worker is still running, nothing is started, because that worker will
     * poll the path just queued.
     */
    final synchronized void wakeThread() {
        if (mThread.getState() == Thread.State.NEW) {
            mThread.start();
        } else if (!mWorking) {
            mThread = new Thread(mRunnable);
            mThread.start();
        }
        mWorking = true;
    }

    /**
     * Clearing mWorking under the same lock as wakeThread means that once the worker sees an empty
     * queue, the next wakeThread call always starts a new worker.
     */
    private synchronized String nextPath() {
        String path = mQueue.poll();
        if (path == null) {
            mWorking = false;
        }
        return path;
    }

    private CameraFolderObserver mFileObserver;
    private final BroadcastReceiver mNetworkReceiver = new NetworkReceiver(this);

    static class NetworkReceiver extends BroadcastReceiver {
        private final PhotoUploadService mService;

        NetworkReceiver(PhotoUploadService service) {
            mService = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the network from the service, not from the receiver's context.
            mService.mOnWifi = Util.isNetworkWifi(mService);
        }
    }

    // Uploads the queued photos one by one.
    static class QueuedUploadRunnable implements Runnable {
        private final PhotoUploadService mService;

        QueuedUploadRunnable(PhotoUploadService service) {
            mService = service;
        }

        @Override
        public void run() {
            String path;
            // The loop ends, and with it the thread, on the first empty poll; nextPath has then
            // already marked the worker idle.
            while ((path = mService.nextPath()) != null) {
                mService.upload(path);
            }
        }
    }

    // Queues each photo written into the camera folder, and drops the upload of one deleted.
    static class CameraFolderObserver extends FileObserver {
        private final PhotoUploadService mService;
        private final String mPath;

        CameraFolderObserver(PhotoUploadService service, String path, CameraFolderObserver parent) {
            super(path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.DELETE);
            mService = service;
            mPath = path;
        }

        @Override
        public void onEvent(int event, String file) {
            // Events can arrive without a file name; without one there is no path to build.
            if (file == null) {
                return;
            }
            String path = FileUtil.AppendPath(mPath, file);
            // A delete cancels any pending upload; CLOSE_WRITE and MOVED_TO both mean a complete
            // file is now in the folder, so they queue it.
            if ((event & FileObserver.DELETE) != 0) {
                mService.removePotentialUpload(path);
            } else {
                mService.mQueue.add(path);
                mService.wakeThread();
            }
        }
    }
}
