/*
 * Runs queued transfers one at a time on the service's execution thread. Each pass takes the next
 * queued row under the database lock and skips Wi-Fi-only photo copies while off Wi-Fi. It then
 * builds a download or upload runner, which reports size and progress through a listener, runs it,
 * and records the outcome in the transfer table. State is shared with TransferService through
 * package fields: the current transfer, runner and cancel flag are used by the service's cancel
 * path and the listener, while completed download paths and the working count feed the media scan
 * and the notification. The loop stops the service for its start id when the queue is empty or the
 * thread is interrupted.
 */
package com.torrinor.services.transfers;

import android.content.Context;

import com.torrinor.application.CopyApplication;
import com.torrinor.cloud.CloudApi.TransferStatusListener;
import com.torrinor.models.Transfer;
import com.torrinor.runners.DownloadFileRunner2;
import com.torrinor.runners.UploadFileRunner;
import com.torrinor.util.DebugLog;
import com.torrinor.util.FileUtil;
import com.torrinor.util.LowPassBitrateEstimator;
import com.torrinor.util.PreferenceHelper;
import com.torrinor.util.Util;

import java.io.File;

public class TransferExecRunnable implements Runnable {
    private static final String LOG_TAG = "TransferExecRunnable";

    /**
     * A transfer is retried while its stored fail count is at most 7, so counts 0 through 7 give
     * eight retries and the ninth real failure marks it failed.
     */
    private static final int MAX_RETRY = 7;

    TransferService mService;
    private int mStartId;

    /**
     * One estimator per direction lives for the whole run, so the same instance is passed to every
     * runner of that kind.
     */
    LowPassBitrateEstimator mUploadSpeedEstimator = new LowPassBitrateEstimator();
    LowPassBitrateEstimator mDownloadSpeedEstimator = new LowPassBitrateEstimator();

    public TransferExecRunnable(TransferService service, int startId) {
        this.mService = service;
        this.mStartId = startId;
    }

    public void run() {
        do {
            DebugLog.i(LOG_TAG, "Starting next transfer");
            // Reset before picking the next row; a cancel that arrives after this point but before
            // the runner starts is caught by the check below, and that transfer is skipped.
            mService.mCancelCurrentTransfer = false;
            mService.mCurrentTransfer = getNextTransfer();

            // An empty queue ends the loop; stopSelf with this start id stops the service only if
            // no later start command has arrived.
            if (mService.mCurrentTransfer == null) {
                mService.stopSelf(mStartId);
                break;
            }
            DebugLog.i(LOG_TAG, (mService.mCurrentTransfer.getType() == Transfer.TYPE_DOWNLOAD ?
                    "Downloading " : "Uploading ") + "file " + mService.mCurrentTransfer.getPath());

            if (mService.mCancelCurrentTransfer) { // User has cancelled in between tasks
                continue;
            } else if (Thread.interrupted()) { // Service has stopped
                mService.stopSelf(mStartId);
                break;
            }

            // Photo copies under the Wi-Fi-only preference are given the Wi-Fi-only status while
            // the network isn't Wi-Fi, and the loop moves on to the next row.
            if (mService.mCurrentTransfer.getFlags() == Transfer.Flags.PHOTOCOPY &&
                    PreferenceHelper.wantsSyncOverWifiOnly() && !Util.isNetworkWifi(mService)) {
                mService.mTransferDbHelper.updateStatus(mService.mCurrentTransfer,
                        Transfer.STATUS_WIFI_ONLY, false);
                if (Thread.interrupted()) {
                    mService.stopSelf(mStartId);
                    break;
                }
                continue;
            }

            if (Thread.interrupted()) { // Service has stopped
                mService.stopSelf(mStartId);
                break;
            }

            mService.mNotificationController.beginNotification(mService.mCurrentTransfer);
            TransferStatusListener statusListener = createTransferStatusListener();
            if (Thread.interrupted()) { // Service has stopped
                mService.stopSelf(mStartId);
                break;
            }

            if (mService.mCurrentTransfer.getType() == Transfer.TYPE_DOWNLOAD) {
                mService.mCurrentRunner = new DownloadFileRunner2(
                        mService, mService.mCurrentTransfer, statusListener,
                        mDownloadSpeedEstimator);
            } else {
                mService.mCurrentRunner = new UploadFileRunner(mService, mService.mCurrentTransfer,
                        statusListener, mUploadSpeedEstimator);
            }

            if (Thread.interrupted()) { // Service has stopped
                mService.stopSelf(mStartId);
                break;
            }

            // The row is marked as transferring only once the runner exists, just before it runs.
            mService.mTransferDbHelper.updateStatus(mService.mCurrentTransfer,
                    Transfer.STATUS_TRANSFERRING, false);

            try {
                // Blocks for the whole transfer; meanwhile the service can reach the runner
                // through mCurrentRunner to cancel it.
                mService.mCurrentRunner.Run();

                // After a normal return, the cancel flag decides the outcome: a cancelled transfer
                // has its partial file removed; otherwise the row is finished and a download's
                // destination path is kept for the media scan in onDestroy.
                if (mService.mCancelCurrentTransfer) {
                    deletePartialTransferIfExists(mService.mCurrentTransfer);
                } else {
                    mService.mTransferDbHelper.updateStatus(mService.mCurrentTransfer,
                            Transfer.STATUS_FINISHED, true);
                    if (mService.mCurrentTransfer.getType() == Transfer.TYPE_DOWNLOAD) {
                        mService.mCompletedDownloads.add(mService.mCurrentTransfer.getDestionationPath());
                    }
                }

                if (Thread.interrupted()) { // Service has stopped
                    mService.stopSelf(mStartId);
                    break;
                }

                // Counts runs that returned normally, whether cancelled or finished; the service
                // starts it at 1 and shows one less.
                mService.mWorkingCount++;
            } catch (Exception e) {
                Context ctx = CopyApplication.getContext();
                // An exception whose message equals the string resource with this id is treated as
                // permanent, and the row is marked failed with no retry.
                if (ctx.getString(2131427421).equals(e.getMessage())) {
                    mService.mTransferDbHelper.updateStatus(mService.mCurrentTransfer,
                            Transfer.STATUS_FAILED, true);
                    if (Thread.interrupted()) { // Service has stopped
                        mService.stopSelf(mStartId);
                        break;
                    }
                } else { // This is a real error, retry it with exponential backoff
                    // The network state is refreshed before deciding, so a failure while offline
                    // puts the row back to new without touching its fail count.
                    int failCount = mService.mTransferDbHelper.getFailCount(mService.mCurrentTransfer);
                    mService.updateNetworkState();

                    if (mService.mIsNetworkAvailable) {
                        // A fail count of -1 from the database helper throws IllegalStateException
                        // out of run, ending this execution task.
                        if (failCount == -1) {
                            throw new IllegalStateException("Unable to determine failure count on transfer");
                        } else if (failCount <= MAX_RETRY) { // Can retry
                            mService.mTransferDbHelper.incrementFailCount(mService.mCurrentTransfer);
                            mService.mTransferDbHelper.updateStatus(mService.mCurrentTransfer,
                                    Transfer.STATUS_NEW, true);
                            if (Thread.interrupted()) { // Service has stopped
                                mService.stopSelf(mStartId);
                                break;
                            }

                            //Exponential backoff
                            ++failCount;
                            // The wait is (2^n - 1) / 2 seconds for the incremented count n: a
                            // first failure (stored 0, n = 1) waits 500 ms, n = 3 waits 3500 ms,
                            // and the last retry (stored 7, n = 8) waits 127500 ms.
                            long waitrMillis = (int)((Math.pow((double) 2, failCount) - 1) / 2 * 1000);
                            try {
                                Thread.sleep(waitrMillis);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                                // Restores the interrupt flag so the loop's next interrupt check
                                // sees it and stops the service.
                                Thread.currentThread().interrupt();
                            }
                        } else { // Cannot retry anymore
                            // Past MAX_RETRY the row is marked failed, and for a download the
                            // partial file is deleted as well.
                            mService.mTransferDbHelper.updateStatus(mService.mCurrentTransfer,
                                    Transfer.STATUS_FAILED, true);

                            if (mService.mCurrentTransfer.getType() == Transfer.TYPE_DOWNLOAD) {
                                deletePartialTransferIfExists(mService.mCurrentTransfer);
                            }

                            if (Thread.interrupted()) { // Service has stopped
                                mService.stopSelf(mStartId);
                                break;
                            }
                        }
                    } else { // No network available
                        // Offline failures go back to new status with no wait and do not count
                        // against the retry limit.
                        mService.mTransferDbHelper.updateStatus(mService.mCurrentTransfer,
                                Transfer.STATUS_NEW, true);
                        if (Thread.interrupted()) { // Service has stopped
                            mService.stopSelf(mStartId);
                            break;
                        }
                    }
                }
            }
        } while (true);
    }

    /* PRIVATE METHODS */
    private Transfer getNextTransfer() {
        // Read under DATABASE_LOCK so it does not interleave with a preparation task filling the
        // queue or a cancel updating a status.
        synchronized (TransferService.DATABASE_LOCK) {
            return mService.mTransferDbHelper.getNextTransferInQueue();
        }
    }

    public void cancelCurrentTransfer() {
        // The shared flag is set before the runner is cancelled so the post-run check treats the
        // runner's return as a cancel.
        mService.mCancelCurrentTransfer = true;
        mService.mCurrentRunner.Cancel();
    }

    private void deletePartialTransferIfExists(Transfer transfer) {
        // The partial file's path is the directory part of the destination path joined with the
        // file-name part of the transfer's name; nothing happens if no such file exists.
        File downloadedFile = new File(FileUtil
                .RemoveFileFromPath(transfer.getDestionationPath()));
        downloadedFile = new File(downloadedFile, FileUtil.GetFileFromPath(transfer.getName()));
        if (downloadedFile.exists()) {
            downloadedFile.delete();
        }
    }

    private TransferStatusListener createTransferStatusListener() {
        return new ExecStatusListener(this);
    }

    // Keeps the current transfer's size and progress in its row and in the notification.
    static class ExecStatusListener implements TransferStatusListener {
        private final TransferExecRunnable mRunnable;

        ExecStatusListener(TransferExecRunnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void onSizeKnown(long totalSize) {
            TransferService service = mRunnable.mService;
            // Size is stored both on the in-memory transfer, which onProgress reads as the
            // notification total, and in its row.
            service.mCurrentTransfer.setSize(totalSize);
            service.mTransferDbHelper.updateSize(service.mCurrentTransfer, totalSize);
        }

        @Override
        public void onProgress(long completed) {
            TransferService service = mRunnable.mService;
            service.mCurrentTransfer.setProgress(completed);
            service.mTransferDbHelper.updateProgress(service.mCurrentTransfer, completed);
            service.mNotificationController.updateTransferProgress(completed,
                    service.mCurrentTransfer.getSize(), false);
        }

        @Override
        public boolean isStopped() {
            // Reports the service's cancel flag, which cancelTransfer sets, so the runner can
            // check whether to stop.
            return mRunnable.mService.mCancelCurrentTransfer;
        }
    }
}
