/*
 * Performs one media sweep on the sweep thread in two passes over MEDIA_URIS: a locate pass that
 * runs PhotoScanTask per collection with results gathered in mediaItems, and a sync pass that runs
 * MediaSyncTask per collection. Between them, if locations were already known, one new location
 * gets its own notification and several get a general backup prompt. At the end the shared
 * observer state is cleared and the sweep reruns once if it was requested meanwhile.
 */
package com.torrinor.services;

import android.net.Uri;

import com.cyroza.common.util.LogUtils;
import com.torrinor.core.CopyApplication;
import com.torrinor.photocopy.WatchedLocation;

import java.util.ArrayList;

class MediaSweepTask
    implements Runnable
{
    final MediaChangeObserver observer;

    MediaSweepTask(MediaChangeObserver mediachangeobserver)
    {
        observer = mediachangeobserver;
    }

    public void run()
    {
        LogUtils.info("Performing media sweep");
        // Set before any work, so requests arriving during the sweep are flagged instead of
        // posted.
        observer.sweepActive = true;
        boolean flag;
        observer.mediaIndex = 0;
        observer.pendingMedia = observer.service.backupStore.getLocations();
        // Records whether any location existed before this sweep; the prompt after the locate pass
        // depends on it.
        flag = !observer.pendingMedia.isEmpty();
        observer.mediaItems = new ArrayList();
        LogUtils.info("Running Media Locator Start");
        while (observer.mediaIndex < PhotoBackupService.MEDIA_URIS.length && observer.sweepActive)
        {
            Uri uri = PhotoBackupService.MEDIA_URIS[observer.mediaIndex];
            // Each collection needs a refreshed login; otherwise the task clears sweepActive and
            // returns at once, skipping the prompt and the rest of the end-of-sweep cleanup.
            if (!CopyApplication.isLoginRefreshed())
            {
                observer.sweepActive = false;
                return;
            }
            (new PhotoScanTask(observer, uri)).run();
            observer.mediaIndex = 1 + observer.mediaIndex;
        }
        // New locations are announced only when some locations were already known
        if (flag && !observer.mediaItems.isEmpty())
            if (observer.mediaItems.size() > 1)
                CopyApplication.getNotificationHelper().showPhotoBackupPrompt();
            else
                CopyApplication.getNotificationHelper().showNewPhotoLocation((WatchedLocation)observer.mediaItems.get(0));
        // Locate results are dropped and the locations reloaded, so the sync pass uses the
        // database's current list.
        observer.mediaItems = null;
        observer.pendingMedia = observer.service.backupStore.getLocations();
        // Marks the sync pass as started for isMediaScanActive; it is not reset here, only in
        // PhotoBackupService.onDestroy.
        PhotoBackupService.mediaScanActive = true;
        observer.mediaIndex = 0;
        LogUtils.info("Running Media Scanner Start");
        while (observer.mediaIndex < PhotoBackupService.MEDIA_URIS.length && observer.sweepActive)
        {
            Uri uri1 = PhotoBackupService.MEDIA_URIS[observer.mediaIndex];
            if (!CopyApplication.isLoginRefreshed())
            {
                observer.sweepActive = false;
                return;
            }
            (new MediaSyncTask(observer, uri1)).run();
            observer.mediaIndex = 1 + observer.mediaIndex;
        }
        observer.mediaIndex = 0;
        LogUtils.info("Media sweep ended");
        observer.sweepActive = false;
        // Nulling the handler makes the next scheduleSweep create a new one on the same sweep
        // thread.
        observer.sweepHandler = null;
        observer.pendingMedia = null;
        if (observer.sweepRequested)
        {
            LogUtils.warn("Running Media Sweep Again");
            // Cleared before runSweepOnThread, which now posts because sweepActive is false; the
            // rerun is queued behind this task on the same thread.
            observer.sweepRequested = false;
            observer.runSweepOnThread();
        }
        return;
    }
}
