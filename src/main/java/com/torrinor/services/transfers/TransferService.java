/*
 * Keeps a started, unbound Android service alive while transfers run, holding a partial wake lock
 * and a full Wi-Fi lock from onCreate to onDestroy. Each start command picks a preparation task
 * from the intent's extras and runs it on a single preparation thread. A task that queues work
 * hands a TransferExecRunnable to a single execution thread, so transfers run one at a time.
 * Receivers and a content observer feed cancels, network state and queue counts into package
 * fields that the execution thread also reads. On destroy the execution thread is interrupted and
 * any downloaded files are handed to the media scanner.
 */
package com.torrinor.services.transfers;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import com.torrinor.database.TransferDbHelper;
import com.torrinor.models.Transfer;
import com.torrinor.runners.Runner;
import com.torrinor.util.Util;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TransferService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through start
        // commands.
        return null;
    }

    /**
     * Shared by the preparation task, the execution loop's queue read and cancelTransfer, so
     * building the queue, picking the next row and cancel status updates do not interleave.
     */
    static final Object DATABASE_LOCK = new Object();

    private static final String LOG_TAG = "TransferService2";

    private BroadcastReceiver mCancelBroadcastReceiver = new TransferCancelReceiver(this);
    private BroadcastReceiver mNetworkBroadcastReceiver = new TransferNetworkReceiver(this);
    private ContentObserver mTransferContentObserver = new TransferContentObserver(this, null);
    private PowerManager.WakeLock mWakeLock;
    private WifiManager.WifiLock mWifiLock;
    TransferDbHelper mTransferDbHelper;
    ContentResolver mContentResolver;
    TransferNotificationController mNotificationController;
    MediaScannerConnection mMediaScannerConnection;
    boolean mIsNetworkAvailable;
    long mWaitingCount;
    /**
     * Starts at 1 and gains one per run that returned normally; the notification shows
     * mWorkingCount - 1.
     */
    long mWorkingCount = 1;
    private ExecutorService mPreparationExecutor = Executors.newSingleThreadExecutor(new PreparationThreadFactory(this));
    ExecutorService mExecutionExecutor = Executors.newSingleThreadExecutor(new ExecutionThreadFactory(this));
    /**
     * Written by the execution thread and read by cancelTransfer on the receiver's thread;
     * volatile so the cancel path sees the latest transfer.
     */
    volatile Transfer mCurrentTransfer;
    /**
     * Destination paths of finished downloads, appended by the execution thread and scanned in
     * onDestroy.
     */
    volatile ArrayList<String> mCompletedDownloads = new ArrayList<String>();
    boolean mCancelCurrentTransfer = false;
    Runner mCurrentRunner; // Used for cancelling current transfers

    @Override
    public void onCreate() {
        super.onCreate();
        // Both locks are held for the service's whole life so the CPU and Wi-Fi stay up between
        // transfers; both are released in onDestroy.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TransferService2");
        mWakeLock.acquire();

        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "TransferService2");
        mWifiLock.acquire();

        IntentFilter cancelIntentFilter = new IntentFilter("com.torrinor.intent.transfer.action.CANCEL");
        // Cancel requests arrive as in-app local broadcasts, while network changes arrive as
        // system broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCancelBroadcastReceiver, cancelIntentFilter);

        IntentFilter networkChangeFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkBroadcastReceiver, networkChangeFilter);

        mContentResolver = getContentResolver();
        // Notified of changes anywhere under the transfer content URI, descendants included, to
        // keep the queue count current.
        mContentResolver.registerContentObserver(Transfer.CONTENT_URI, true, mTransferContentObserver);

        mTransferDbHelper = new TransferDbHelper(this);
        mNotificationController = new TransferNotificationController(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prepareTransfers(intent, startId);
        // START_STICKY lets the system restart the service after it is killed; such a restart
        // brings a null intent, which prepareTransfers treats as a resume.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWakeLock.release();
        mWifiLock.release();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCancelBroadcastReceiver);
        unregisterReceiver(mNetworkBroadcastReceiver);

        mContentResolver.unregisterContentObserver(mTransferContentObserver);
        mPreparationExecutor.shutdown();
        // The preparation thread may finish its queued work, while the execution thread is
        // interrupted, which the execution loop turns into leaving its loop.
        mExecutionExecutor.shutdownNow();

        mNotificationController.finishNotification();
        // Only one scanner connection is made, and the listener gets its own copy of the completed
        // paths.
        if (!mCompletedDownloads.isEmpty() && mMediaScannerConnection == null) {
            mMediaScannerConnection = new MediaScannerConnection(getApplicationContext(),
                    new MediaScanListener(this, mCompletedDownloads));
            mMediaScannerConnection.connect();
        }
    }

    /* PRIVATE METHODS */
    private void prepareTransfers(Intent intent, int startId) {
        TransferPrepRunnable task;
        // The resume extra is checked before the photo copy extra, so an intent carrying both
        // resumes; an intent with neither is taken as new transfers.
        if (intent != null) {
            if (intent.hasExtra("com.torrinor.intent.transfers.extra.RESUME")) {
                task = new ResumeTransfersTask(this, startId);
            } else if (intent.hasExtra("com.torrinor.intent.transfers.extra.PHOTOCOPY")) {
                task = new PhotoCopyTransfersTask(this, startId);
            } else {
                task = new NewTransfersTask(this, intent, startId);
            }
        } else {
            task = new ResumeTransfersTask(this, startId);
        }

        mPreparationExecutor.execute(task);
    }

    final void cancelTransfer(Intent intent) {
        // Ids of 0 or below, including the -1 default when the extra is absent, fall through to
        // the photo copy cancel check.
        long id = intent.getLongExtra("com.torrinor.intent.transfers.extra.CANCEL_ID", -1);
        if (id > 0) {
            Transfer transfer;
            // Reusing the mCurrentTransfer object keeps the identity check below true for the
            // running transfer; a queued one is loaded from the database and added to the
            // notification.
            if (mCurrentTransfer != null //We have transfers to cancel
                    && mCurrentTransfer.getId() == id) { // We are cancelling the current running transfer
                transfer = mCurrentTransfer;
            } else { // We are cancelling something in the queue
                transfer = mTransferDbHelper.getTransferById(id);
                mNotificationController.addTransfer(transfer);
            }

            synchronized (DATABASE_LOCK) {
                mTransferDbHelper.updateStatus(transfer, Transfer.STATUS_CANCELLED, true);
                // For the running transfer, the shared flag is set before the runner is cancelled
                // so the execution loop treats the runner's return as a cancel and deletes the
                // partial file.
                if (transfer == mCurrentTransfer) { // Cancelling the current transfer
                    mCancelCurrentTransfer = true;
                    if (mCurrentRunner != null) {
                        mCurrentRunner.Cancel();
                    }
                }
            }
        } else if (intent.hasExtra("com.torrinor.intent.transfers.extra.CANCEL_PHOTOCOPY")) {
            // A photo copy cancel touches only a running photo copy transfer, giving it the
            // Wi-Fi-only status instead of cancelled.
            if (mCurrentTransfer != null
                    && mCurrentTransfer.getFlags() == Transfer.Flags.PHOTOCOPY) {
                synchronized (DATABASE_LOCK) {
                    mTransferDbHelper.updateStatus(mCurrentTransfer,
                            Transfer.STATUS_WIFI_ONLY, false);
                    mCancelCurrentTransfer = true;
                    if (mCurrentRunner != null) {
                        mCurrentRunner.Cancel();
                    }
                }
            }
        }
    }

    /**
     * The execution loop reads the result when a transfer fails, to tell offline failures from
     * real ones.
     */
    final void updateNetworkState() {
        mIsNetworkAvailable = Util.isNetworkAvailable(this);
    }

    // Cancels the transfer that a local CANCEL broadcast names.
    static class TransferCancelReceiver extends BroadcastReceiver {
        private final TransferService mService;

        TransferCancelReceiver(TransferService service) {
            mService = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            mService.cancelTransfer(intent);
        }
    }

    static class TransferNetworkReceiver extends BroadcastReceiver {
        private final TransferService mService;

        TransferNetworkReceiver(TransferService service) {
            mService = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes mIsNetworkAvailable on every connectivity broadcast.
            mService.updateNetworkState();
        }
    }

    // Counts the queued transfers whenever the transfer table changes.
    static class TransferContentObserver extends ContentObserver {
        private final TransferService mService;

        TransferContentObserver(TransferService service, Handler handler) {
            super(handler);
            mService = service;
        }

        @Override
        public void onChange(boolean selfChange) {
            // The notification gets runs that returned normally as the working count and queued
            // rows as the waiting count.
            mService.mWaitingCount = mService.mTransferDbHelper.getQueuedCount();
            mService.mNotificationController.updateTransferCount(mService.mWorkingCount - 1,
                    mService.mWaitingCount);
        }
    }

    static class PreparationThreadFactory implements ThreadFactory {
        PreparationThreadFactory(TransferService service) {
        }

        @Override
        public Thread newThread(Runnable r) {
            // Gives the single preparation thread a fixed name.
            return new Thread(r, "TransferPreparation");
        }
    }

    static class ExecutionThreadFactory implements ThreadFactory {
        ExecutionThreadFactory(TransferService service) {
        }

        @Override
        public Thread newThread(Runnable r) {
            // Gives the single execution thread a fixed name.
            return new Thread(r, "TransferExecution");
        }
    }

    // Hands the downloaded files to the media scanner, then disconnects.
    static class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
        private final TransferService mService;
        private final ArrayList<String> mPaths;
        private int mScanned;

        MediaScanListener(TransferService service, ArrayList<String> paths) {
            mService = service;
            // Copies the list so later changes to the service's list alter neither what is scanned
            // nor the count that ends the scan.
            mPaths = new ArrayList<String>(paths);
        }

        @Override
        public void onMediaScannerConnected() {
            for (String path : mPaths)
                mService.mMediaScannerConnection.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnects once the number of completed scans reaches the number of paths.
            if (++mScanned == mPaths.size())
                mService.mMediaScannerConnection.disconnect();
        }
    }
}
