/*
 * Watches the media store collections in MEDIA_URIS and turns changes into media sweeps. Every
 * change goes through scheduleSweep; when the delayed SweepStarter fires it calls
 * runSweepOnThread, which posts MediaSweepTask unless a sweep is active, in which case
 * sweepRequested makes the task run once more when it ends. The package-visible fields are shared
 * with MediaSweepTask and its scan tasks, which read and update them while a sweep runs.
 */
package com.torrinor.services;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.cyroza.common.util.LogUtils;
import com.torrinor.files.WorkerThread;
import com.torrinor.photocopy.WatchedLocation;

import java.util.ArrayList;

class MediaChangeObserver extends ContentObserver
{
    /**
     * Results of the locate pass; non-null only while that pass runs.
     */
    ArrayList mediaItems;
    /**
     * Index into MEDIA_URIS of the collection being scanned; reset to 0 before and after each
     * pass.
     */
    int mediaIndex;
    /**
     * Watched locations loaded from the database before each pass and set to null when the sweep
     * ends.
     */
    ArrayList<WatchedLocation> pendingMedia;
    /**
     * Created lazily on the sweep thread's looper and set to null by MediaSweepTask at the end of
     * a sweep, so the next change creates a new one.
     */
    Handler sweepHandler;
    /**
     * True while MediaSweepTask runs; makes runSweepOnThread flag instead of posting.
     */
    boolean sweepActive;
    boolean sweepRequested;
    private Runnable scheduleTask;
    private WorkerThread sweepThread;
    final PhotoBackupService service;
    private Runnable sweepTask;

    public MediaChangeObserver(PhotoBackupService photobackupservice, Context context, Handler handler)
    {
        super(handler);
        mediaIndex = 0;
        sweepThread = null;
        sweepTask = null;
        sweepActive = false;
        sweepRequested = false;
        service = photobackupservice;
        scheduleTask = new SweepStarter(this, photobackupservice);
        // The sweep thread is started here and quit in unregister.
        sweepThread = new WorkerThread("SweepThread");
        sweepThread.start();
        for (int i = 0; i < PhotoBackupService.MEDIA_URIS.length; i++)
        {
            Uri uri = PhotoBackupService.MEDIA_URIS[i];
            // true also delivers changes to descendant URIs, so edits to single items under each
            // collection notify this observer.
            context.getContentResolver().registerContentObserver(uri, true, this);
        }

    }

    @Override
    public void onChange(boolean flag)
    {
        super.onChange(flag);
        scheduleSweep();
    }

    /**
     * Both overloads end in scheduleSweep, so any change, with or without a URI, resets the delay.
     */
    @Override
    public void onChange(boolean flag, Uri uri)
    {
        super.onChange(flag, uri);
        scheduleSweep();
    }

    public void unregister(Context context)
    {
        // Change callbacks are stopped before the sweep thread is quit.
        context.getContentResolver().unregisterContentObserver(this);
        if (sweepThread != null)
            sweepThread.quit();
    }

    // Debounces media changes: the sweep starts 30 seconds after the last change.
    public void scheduleSweep()
    {
        Handler handler = sweepHandler;
        if (handler == null)
        {
            LogUtils.warn("Starting Call Sweep");
            handler = new Handler(sweepThread.getLooper());
            sweepHandler = handler;
            handler.postDelayed(scheduleTask, 30000L);
        } else
        {
            LogUtils.warn("Restarting Call Sweep");
            handler.removeCallbacks(scheduleTask);
            handler.postDelayed(scheduleTask, 30000L);
        }
    }

    public void runSweepOnThread()
    {
        // Mirrors scheduleCheck: while a sweep is active the request is only flagged, and
        // MediaSweepTask reruns itself once at its end.
        boolean flag = true;
        if (sweepActive)
        {
            sweepRequested = true;
            flag = false;
        }
        if (flag)
        {
            if (sweepTask == null)
                sweepTask = new MediaSweepTask(this);
            // The same MediaSweepTask instance is reused for every sweep.
            sweepThread.post(sweepTask);
        }
    }

}
