/*
 * Runs file transfers between local storage and the cloud, keeping a partial wake lock and a Wi-Fi
 * lock from onCreate until onDestroy. Resume, photo-copy and cancel requests become messages for
 * TransferQueueHandler on a background HandlerThread. Any other intent goes to a separate thread,
 * where prepareTransfers expands local directories (for uploads) or cloud folders (for other
 * types) into per-file Transfer objects. Those are stored in mTransfers and posted to the handler
 * as a new-transfer message. Index-aligned lists of paths, filenames and optional cloud paths
 * carry the data through preparation.
 */
package com.torrinor.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.torrinor.cloud.CloudApi;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.Transfer;
import com.torrinor.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class TransferService extends Service {

    private static final IntentFilter CANCEL_INTENT_FILTER = new IntentFilter(
            "com.torrinor.intent.action.CANCEL_TRANSFER");
    /**
     * Handoff slot between a preparing thread and executeTransfers; written and read inside one
     * synchronized block on the service.
     */
    Transfer[] mTransfers = null;
    /**
     * Static and replaced on each onCreate; CancelReceiver uses this field rather than its service
     * reference.
     */
    static TransferQueueHandler mTransferQueueHandler;
    private PowerManager.WakeLock mWakeLock;
    private WifiManager.WifiLock mWifiLock;
    
    private BroadcastReceiver mCancelBroadcastReceiver = new CancelReceiver(this);
    
    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CopyTransferService");
        // The wake lock keeps the CPU running and the Wi-Fi lock keeps the radio up while the
        // screen is off. Both are held until onDestroy releases them.
        mWakeLock.acquire();
        mWifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock(
                WifiManager.WIFI_MODE_FULL, "CopyTransferService");
        mWifiLock.acquire();
        HandlerThread thread = new HandlerThread(TransferQueueHandler.class.getSimpleName(),
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // All queue messages run in order on this one background looper, off the main thread.
        mTransferQueueHandler = new TransferQueueHandler(thread.getLooper(), this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mCancelBroadcastReceiver,
                CANCEL_INTENT_FILTER);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Other intents are handled on a separate thread.
        if (intent != null) {
            // Each request's startId travels to the handler as the message's arg1.
            if (intent.hasExtra("resume")) {
                resumeTransfers(startId);
            } else if (intent.hasExtra("photocopy")) {
                photoCopyTransfers(startId);
            } else {
                // Preparation can walk directories and call the cloud API, so it runs off the main
                // thread.
                new Thread(new PrepareTransfersRunnable(this, intent, startId)).start();
            }
        } else {
            // Service restart happens when intent is null
            resumeTransfers(startId);
        }
        return START_STICKY;
    }

    /**
     * Turns one request into Transfer objects. paths, filenames and cloud_paths are parallel
     * lists, and every step keeps their indices aligned. Local directories are expanded for upload
     * types, cloud folders for all other types. Null holes are then removed and each entry gets
     * its cloud path. Throws IllegalStateException if paths and filenames differ in length.
     */
    final Transfer[] prepareTransfers(Intent intent) {
        ArrayList<String> paths = intent.getStringArrayListExtra("paths");
        ArrayList<String> cloudPaths = intent.getStringArrayListExtra("cloud_paths");
        ArrayList<String> filenames = intent.getStringArrayListExtra("filenames");
        String[] revisions = intent.getStringArrayExtra("revisions");
        String removePath = intent.getStringExtra("remove_path");
        int type = intent.getIntExtra("type", -1);

        if (paths.size() != filenames.size()) {
            throw new IllegalStateException("Path list and filename list sizes must match.");
        }

        String destPath = intent.getStringExtra("destpath");

        // get paths for files in directories
        FileDatabase db = new FileDatabase(getApplicationContext());
        if (type == Transfer.TYPE_UPLOAD || type == Transfer.TYPE_WIFI_ONLY) {
            // Captured before the loop, so entries that recurseDbDir appends are not visited again
            // here; only the paths given in the request are checked for being directories.
            final int pathsSize = paths.size();
            for (int i = 0; i < pathsSize; i++) {
                File file = new File(paths.get(i));
                if (file.isDirectory()) {
                    // Delete directories
                    if (cloudPaths != null) {
                        // The directory's slots are nulled rather than removed, so index i still
                        // matches across the lists while new files are appended at the end.
                        cloudPaths.set(i, null);
                    }
                    filenames.set(i, null);
                    paths.set(i, null);
                    // prevent dirs from already in the database from being added
                    // again.
                    if (db.FindFileByPath(FileUtil.AppendPath(destPath, file.getName())).mId > 0) {
                        // The handler is bound to the main looper because a Toast cannot be shown
                        // from this worker thread.
                        Handler h = new FolderExistsHandler(this, getMainLooper());
                        Message m = new Message();
                        m.obj = FileUtil.GetFileFromPath(file.getPath());
                        h.sendMessage(m);
                        continue;
                    }
                    // Add files in the directory
                    recurseDbDir(file.listFiles(), removePath, paths, cloudPaths, filenames);
                }
            }
        } else {
            // Iterate over a copy, the list is changed inside the loop
            for (String path : new ArrayList<>(paths)) {
                // Any entry whose record type is not 2 is replaced by the entries listed under it
                // in the cloud; type 2 is also the value recurseCloudDir appends as a leaf.
                if (db.FindFileByPath(path).mType != 2) {
                    // The filename is removed before the path, because indexOf needs the path
                    // still in the list.
                    filenames.remove(paths.indexOf(path));
                    paths.remove(path);
                    recurseCloudDir(path, paths, filenames);
                }
            }
        }

        // XXX: Hack to remove the holes we left after recursing into directories
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i) == null) {
                paths.remove(i);
                filenames.remove(i);
                if (cloudPaths != null) {
                    cloudPaths.remove(i);
                }
                i--;
            }
        }

        // The array is sized after the holes are removed, so its indices match the compacted
        // lists.
        Transfer[] transfers = new Transfer[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (path == null) {
                continue;
            }
            // Requests that name revisions use the five-argument constructor, taking revisions[i]
            // by the same index as the path.
            if (revisions == null) {
                transfers[i] = new Transfer(path, getCloudPath(type, destPath, cloudPaths, i,
                        removePath, path), type, filenames.get(i));
            } else {
                transfers[i] = new Transfer(path, getCloudPath(type, destPath, cloudPaths, i,
                        removePath, path), type, filenames.get(i), revisions[i]);
            }
        }
        return transfers;
    }

    /**
     * Appends every file under the listing to the parallel lists and descends into subfolders. If
     * a subfolder's own path is in paths, its entries in all lists are removed first. Each index
     * is looked up before paths.remove, which shifts the entries behind it.
     */
    private void recurseDbDir(File[] database_listing, String removePath,
            ArrayList<String> paths,
            ArrayList<String> cloudPaths, ArrayList<String> filenames) {
        // listFiles returns null when a directory cannot be read; the walk skips it.
        if (database_listing == null) {
            return;
        }
        for (File i : database_listing) {
            if (i.isDirectory()) {
                if (paths.indexOf(i.getPath()) >= 0) {
                    if (cloudPaths != null) {
                        cloudPaths.remove(paths.indexOf(i.getPath()));
                    }
                    filenames.remove(paths.indexOf(i.getPath()));
                    paths.remove(i.getPath());
                }
                recurseDbDir(i.listFiles(), removePath, paths,
                        cloudPaths, filenames);
                continue;
            }
            paths.add(i.getPath());
            if (cloudPaths != null) {
                // The cloud path is the local path with the removePath prefix and then any leading
                // separator stripped.
                cloudPaths.add(FileUtil.RemoveLeadingPathSep(FileUtil
                        .RemoveLeadingPath(removePath, i.getPath())));
            }
            filenames.add(FileUtil.GetFileFromPath(i.getPath()));
        }
    }

    /**
     * Lists one cloud folder page by page and adds the children with type 2 to paths and
     * filenames. Every other child is listed recursively, except the reply's own object, which
     * would otherwise repeat the same folder.
     */
    private void recurseCloudDir(String remoteFolderPath,
            ArrayList<String> paths, ArrayList<String> filenames) {
        int list_limit = 0;
        boolean include_hash = false;
        boolean recursive = true;
        // List the files in the cloud folder
        CloudApi api = new CloudApi();
        // The first call takes its cursor and completed values from this empty reply; later calls
        // pass those of the previous page.
        CloudApi.ListObjectsReply target_reply = new CloudApi.ListObjectsReply();
        do {
            try {
                target_reply = api.listObjects(remoteFolderPath, include_hash,
                        target_reply.cursor, list_limit,
                        target_reply.completed, false, recursive);
            } catch (Exception e) {
                e.printStackTrace();
                // The folder's files are not known: the user is told, not left with a silent gap.
                final String folder = FileUtil.GetFileFromPath(remoteFolderPath);
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TransferService.this, "Could not list folder \"" + folder + "\"; its files are not transferred", Toast.LENGTH_LONG).show();
                    }
                });
                // The listing stops at the first failure; files already appended stay in the
                // lists.
                break;
            }
            for (int j = 0; j < target_reply.children.size(); j++) {
                if (target_reply.children.get(j).mType == 2) {
                    paths.add(target_reply.children.get(j).mPath);
                    filenames.add(target_reply.children.get(j).mName);
                } else if (target_reply.children.get(j) != target_reply.object) {
                    recurseCloudDir(target_reply.children.get(j).mPath, paths, filenames);
                }
            }
        } while (target_reply.moreToGo);
    }

    /**
     * For uploads, the result is destPath alone when there are no cloud paths (as in photo
     * copies), else destPath joined with the folder part of cloudPaths[i]. For other types, it is
     * destPath joined with path minus the removePath prefix, or destPath alone when removePath is
     * null.
     */
    private String getCloudPath(int type, String destPath,
            ArrayList<String> cloudPaths, int i, String removePath, String path) {
        String result = null;
        if (type == Transfer.TYPE_UPLOAD
                || type == Transfer.TYPE_WIFI_ONLY) {
            if (cloudPaths == null) {
                result = destPath;
            } else {
                result = FileUtil.AppendPath(destPath,
                        FileUtil.RemoveFileFromPath(cloudPaths.get(i)));
            }
        } else {
            if (removePath == null) {
                result = destPath;
            } else {
                result = FileUtil.AppendPath(destPath,
                        FileUtil.RemoveLeadingPath(removePath, path));
            }
        }
        return result;
    }

    /**
     * Reads mTransfers; PrepareTransfersRunnable calls this while holding the service lock, so it
     * sends the array that runnable just stored.
     */
    final void executeTransfers(int startId) {
        Message m = mTransferQueueHandler.obtainMessage();
        m.arg1 = startId;
        m.what = TransferQueueHandler.WHAT_NEW_TRANSFER;
        m.obj = mTransfers;
        mTransferQueueHandler.sendMessage(m);
    }

    private void resumeTransfers(int startId) {
        Message m = mTransferQueueHandler.obtainMessage();
        m.what = TransferQueueHandler.WHAT_RESUME_TRANSFERS;
        m.arg1 = startId;
        mTransferQueueHandler.sendMessage(m);
    }
    
    private void photoCopyTransfers(int startId) {
        Message m = mTransferQueueHandler.obtainMessage();
        m.what = TransferQueueHandler.WHAT_PHOTOCOPY_TRANSFERS;
        m.arg1 = startId;
        mTransferQueueHandler.sendMessage(m);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped before the handler is torn down, so none run after the
        // service is gone.
        mTransferQueueHandler.removeCallbacksAndMessages(null);
        mTransferQueueHandler.destroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                mCancelBroadcastReceiver);
        Log.d("TransferService", "Destroying");
        // Releases the locks acquired once in onCreate.
        mWakeLock.release();
        mWifiLock.release();
        super.onDestroy();
    }

    // Hands a local cancel broadcast's transfer id to the queue.
    static class CancelReceiver extends BroadcastReceiver {
        private final TransferService mService;

        CancelReceiver(TransferService service) {
            mService = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Message m = mTransferQueueHandler.obtainMessage(TransferQueueHandler.WHAT_CANCEL_TRANSFER);
            Bundle data = new Bundle();
            // A broadcast without an id passes -1 to the queue.
            data.putLong("id", intent.getLongExtra("id", -1));
            m.setData(data);
            mTransferQueueHandler.sendMessage(m);
        }
    }

    // Prepares the transfers an intent asks for, then queues them.
    static class PrepareTransfersRunnable implements Runnable {
        private final TransferService mService;
        private final Intent mIntent;
        private final int mStartId;

        PrepareTransfersRunnable(TransferService service, Intent intent, int startId) {
            mService = service;
            mIntent = intent;
            mStartId = startId;
        }

        @Override
        public void run() {
            Transfer[] transfers = mService.prepareTransfers(mIntent);
            // Storing and sending in one block keeps two preparing threads from swapping each
            // other's arrays between the write and the send.
            synchronized (mService) {
                mService.mTransfers = transfers;
                mService.executeTransfers(mStartId);
            }
        }
    }

    // Tells the user that a folder is already in the cloud and is not uploaded again.
    static class FolderExistsHandler extends Handler {
        private final TransferService mService;

        FolderExistsHandler(TransferService service, Looper looper) {
            super(looper);
            mService = service;
        }

        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(mService, "Folder \"" + msg.obj + "\" already exists", Toast.LENGTH_SHORT).show();
        }
    }
}
