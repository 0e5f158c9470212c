/*
 * Receives global transfer updates from the sync instance, updates counters on NotificationHelper,
 * then refreshes the notification. For downloads and uploads alike it sets the active count,
 * raises the peak when it is exceeded, and appends display names of failed transfers without
 * duplicates. Uploads also record the waiting count. The peak is passed as the previous count,
 * which is how the helper knows that a finished batch had transfers.
 */
package com.torrinor.menu;

import com.torrinor.copyswig.GlobalTransferStatusSignal;
import com.torrinor.copyswig.GlobalTransferUpdate;
import com.torrinor.copyswig.TransferObjVector;
import com.torrinor.copyswig.YPhoneSyncInstance;

class TransferStatusListener extends GlobalTransferStatusSignal {
    final NotificationHelper helper;
    TransferStatusListener(NotificationHelper notificationHelper, YPhoneSyncInstance ySyncInstance) {
        super(ySyncInstance);
        helper = notificationHelper;
    }

    @Override
    public void GlobalTransferUpdate(GlobalTransferUpdate update) {
        int activeCount = update.getActiveCount().intValue();

        switch (update.getTransferType()) {
            case TYPE_DOWNLOAD:
                helper.activeDownloads = activeCount;
                // Example: updates with 2, 5 and then 0 active leave peakDownloads at 5, so the
                // update with 0 still triggers the completion notification.
                if(helper.activeDownloads > helper.peakDownloads) {
                    helper.peakDownloads = helper.activeDownloads;
                }

                TransferObjVector errored = update.getErrored();
                if(!errored.isEmpty()) {
                    for (int i=0; i < errored.size(); i++) {
                        String name = CloudObjChecks.getFileNameFromPath(errored.get(i).getLocalPath().AsNativePath());
                        // Ensure uniqueness
                        if (!helper.downloadErrors.contains(name)) {
                            helper.downloadErrors.add(name);
                        }
                    }
                }

                helper.updateDownloadNotification(helper.activeDownloads, helper.peakDownloads);
                break;
            case TYPE_UPLOAD:
                helper.activeUploads = activeCount;
                // The waiting count drives the separate queue notification in
                // updateUploadNotification.
                helper.queuedUploads = update.getWaitingCount().intValue();
                if (helper.activeUploads > helper.peakUploads) {
                    helper.peakUploads = helper.activeUploads;
                }

                TransferObjVector errvec = update.getErrored();
                if(!errvec.isEmpty()) {
                    for (int i=0;i < errvec.size(); i++) {
                        String name = CloudObjChecks.getFileNameFromPath(errvec.get(i).getLocalPath().AsNativePath());
                        // Ensure uniqueness
                        if (helper.uploadErrors.contains(name) == false)
                            helper.uploadErrors.add(name);
                    }
                }

                helper.updateUploadNotification(helper.activeUploads, helper.peakUploads);
                break;
            default:
                break;
        }
    }
}
