/*
 * Backs up device photos and videos by watching the media store, keeping pending files in the
 * photo copy database and enqueuing them for upload into a per-device remote folder. A start first
 * makes sure the login has been refreshed, registering this service as listener, and only then
 * starts a sweep: MediaChangeObserver scans media on its own thread, while upload checks run as
 * SweepCheckTask on the ProcessUploads worker thread. checkRunning and recheckPending merge check
 * requests that arrive during a check, and directoryCreating allows one remote folder creation at
 * a time; DirectoryCreateCallback clears it and schedules the next check.
 */
package com.torrinor.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import com.cyroza.common.util.DeviceUtils;
import com.cyroza.common.util.LogUtils;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.LoginInfo;
import com.torrinor.copyswig.TransferFlags;
import com.torrinor.copyswig.YPath;
import com.torrinor.copyswig.YPathVector;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.torrinor.core.LoginListener;
import com.torrinor.files.WorkerThread;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.photocopy.PhotocopyDatabase;
import com.torrinor.photocopy.PhotocopyItem;

import java.io.File;
import java.util.ArrayList;

public class PhotoBackupService extends Service
    implements LoginListener
{
    /**
     * Full remote prefix, the photo backup parent path followed by getBackupPath(), onto which
     * each pending destination is appended.
     */
    private static String backupRoot;
    /**
     * External and internal images, then external and internal videos: the collections the
     * observer watches and each sweep scans, in this order.
     */
    static Uri MEDIA_URIS[] = {
        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, android.provider.MediaStore.Video.Media.INTERNAL_CONTENT_URI
    };
    /**
     * Set true by MediaSweepTask once its sync pass begins and reset only in onDestroy; read
     * through isMediaScanActive.
     */
    static boolean mediaScanActive = false;
    PhotocopyDatabase backupStore;
    boolean checkRunning;
    private Runnable checkTask;
    private Handler handler;
    boolean directoryCreating;
    private MediaChangeObserver sweepObserver;
    private WorkerThread uploadThread;
    boolean recheckPending;

    public PhotoBackupService()
    {
        uploadThread = null;
        checkRunning = false;
        recheckPending = false;
        directoryCreating = false;
        checkTask = null;
    }

    public static String getBackupFolderName()
    {
        // Joins the device name, " - " and the first five characters of ANDROID_ID, so devices
        // sharing a name get distinct folders when those characters differ.
        return (new StringBuilder()).append(CloudObjChecks.getDeviceName()).append(" - ").append(Settings.Secure.getString(CopyApplication.getAppContext().getContentResolver(), "android_id").substring(0, 5)).toString();
    }

    public static String getBackupPath()
    {
        // Starts and ends with a slash, so a destination can be appended directly, e.g.
        // "/PhotoCopy/Pixel - abcde/" plus "Camera".
        return (new StringBuilder()).append("/PhotoCopy/").append(getBackupFolderName()).append("/").toString();
    }

    public static void updateBackupRoot()
    {
        // Same computation as onCreate but with the application context, so it works without a
        // running service instance.
        backupRoot = (new StringBuilder()).append(NetworkUtil.getPhotoBackupParentPath(CopyApplication.getAppContext())).append(getBackupPath()).toString();
    }

    public static boolean isMediaScanActive()
    {
        return mediaScanActive;
    }

    /**
     * Set once a scan task has gone through the media of a collection; the folder chooser waits
     * for it before it lists the locations.
     */
    static boolean scanComplete = false;

    void notifyScanFinished()
    {
        scanComplete = true;
    }

    public static boolean isScanComplete()
    {
        return scanComplete;
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        super.onCreate();
        backupRoot = (new StringBuilder()).append(NetworkUtil.getPhotoBackupParentPath(getApplicationContext())).append(getBackupPath()).toString();
        handler = new Handler();
        LogUtils.info("PhotoBackup Service created");
    }

    public void onDestroy()
    {
        // Unregistering the observer also quits its sweep thread; fields are nulled so a later
        // startSweep would rebuild them.
        if (sweepObserver != null)
        {
            sweepObserver.unregister(this);
            sweepObserver = null;
        }
        if (uploadThread != null)
        {
            uploadThread.quit();
            uploadThread = null;
        }
        if (backupStore != null);
        // Static flag reset so isMediaScanActive reports false once the service is gone.
        mediaScanActive = false;
        super.onDestroy();
    }

    @Override
    public void onLoginFailure(CopyException copyexception)
    {
        LogUtils.warn("PhotoBackup Login Refresh Failed");
    }

    @Override
    public void onLoginSuccess(LoginInfo logininfo)
    {
        LogUtils.warn("PhotoBackup Login Refresh Successful");
    }

    @Override
    public void onRefreshStarted()
    {
    }

    public int onStartCommand(Intent intent, int i, int j)
    {
        // When logged in but not yet refreshed, this start only triggers the refresh;
        // onLoginSuccess just logs, so the sweep waits for a later start command after
        // isLoginRefreshed turns true. If not logged in, or a login listener is already set, and
        // the login is not refreshed, the command does nothing.
        if ((CopyApplication.getApiSession().isLoggedIn()) && (!CopyApplication.isLoginRefreshed()) && (!CopyApplication.hasLoginListener()))
        {
            CopyApplication.setLoginListener(this);
            LogUtils.warn("PhotoBackup Login Refresh Called");
            CopyApplication.refreshLogin();
        } else
        if (CopyApplication.isLoginRefreshed())
            startSweep();
        // START_STICKY; the intent is never read, so a null intent on restart is harmless here.
        return 1;
    }

    public void onTaskRemoved(Intent intent)
    {
        super.onTaskRemoved(intent);
    }

    private void startSweep()
    {
        // Proceeds on devices without runtime permissions, or when READ_EXTERNAL_STORAGE is not
        // denied (-1 is PERMISSION_DENIED); otherwise the start does nothing.
        if (!DeviceUtils.hasRuntimePermissions() || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != -1)
        {
            // Helpers are created once and reused, so repeated starts only queue another sweep and
            // check.
            if (backupStore == null)
                backupStore = PhotocopyDatabase.getInstance();
            if (sweepObserver == null)
                sweepObserver = new MediaChangeObserver(this, this, handler);
            if (uploadThread == null)
            {
                uploadThread = new WorkerThread("ProcessUploads");
                uploadThread.start();
            }
            // Sweep and check go to separate threads, so the check can run before this sweep has
            // recorded new items.
            sweepObserver.runSweepOnThread();
            scheduleCheck();
        }
    }

    /**
     * Called on starts and from DirectoryCreateCallback; while a check runs it only sets
     * recheckPending, which SweepCheckTask acts on when it finishes, otherwise it posts the single
     * reused SweepCheckTask to the upload thread.
     */
    final void scheduleCheck()
    {
        boolean flag = true;
        if (checkRunning)
        {
            recheckPending = true;
            flag = false;
        }
        if (flag)
        {
            if (checkTask == null)
                checkTask = new SweepCheckTask(this);
            try
            {
                // Any exception from posting, such as after onDestroy has nulled uploadThread, is
                // swallowed and no check runs.
                uploadThread.post(checkTask);
            }
            catch (Exception exception) { }
            return;
        }
    }

    /**
     * Walks the pending destination folders in order, resolving each remote folder and then
     * enqueuing that destination's pending items batch by batch; the inner loop refetches after
     * every batch and stops when getPendingByDestination returns an empty list or a batch is not
     * enqueued.
     */
    final void runUploadCheck()
    {
        for (String s : (ArrayList<String>)backupStore.getPendingDestinations())
        {
            // E.g. root "/x/PhotoCopy/Pixel - abcde/" and destination "Camera" resolve
            // "/x/PhotoCopy/Pixel - abcde/Camera".
            CloudObj cloudobj = resolveCloudObj((new StringBuilder()).append(backupRoot).append(s).toString());
            // Stop until the destination folder exists; its creation schedules another check
            if (cloudobj == null)
                break;
            ArrayList arraylist;
            do
            {
                arraylist = backupStore.getPendingByDestination(s);
                if (arraylist.size() <= 0)
                    break;
                if (enqueueUploads(arraylist, cloudobj))
                    backupStore.markUploaded(arraylist);
                else
                    break;
            } while (arraylist.size() > 0);
        }
    }

    /**
     * Returns the remote folder when it already exists; otherwise it starts creating the missing
     * folder under an existing parent, or recurses one level up, and returns null. Every call,
     * including each recursive step, first sleeps five seconds on the upload thread.
     */
    private CloudObj resolveCloudObj(String s)
    {
        CloudObj cloudobj = null;
        try
        {
            Thread.sleep(5000L);
        }
        catch (InterruptedException interruptedexception) { }
        CloudObj cloudobj1 = CloudObjChecks.loadRootObj(s);
        if (cloudobj1 == null)
        {
            String s1;
            try
            {
                // A path with no parent throws IndexOutOfBoundsException, which ends the walk with
                // null.
                s1 = CloudObjChecks.getParentPath(s);
            }
            catch (IndexOutOfBoundsException indexoutofboundsexception)
            {
                return cloudobj;
            }
            CloudObj cloudobj2 = CloudObjChecks.loadRootObj(s1);
            // Only the last missing component is created per check, so a path missing two levels
            // needs two rounds of creation before uploads start.
            if (cloudobj2 != null)
                createDirectory(cloudobj2, CloudObjChecks.getFileNameFromPath(s));
            else
                resolveCloudObj(s1);
        } else
        {
            cloudobj = cloudobj1;
        }
        return cloudobj;
    }

    private void createDirectory(CloudObj cloudobj, String s)
    {
        LogUtils.warn((new StringBuilder()).append("Creating Directory: ").append(s).toString());
        // A request made while a creation is in flight is dropped; the pending creation's callback
        // schedules the check that tries again.
        if (!directoryCreating)
        {
            directoryCreating = true;
            CopyApplication.getApiSession().createDirectory(cloudobj, s, new DirectoryCreateCallback(this, s));
        }
    }

    /**
     * Builds the upload vector only from items whose local file still exists, then enqueues it
     * with FLAG_LAZY into the remote folder; returns false when the account is over capacity or
     * the enqueue throws a RuntimeException.
     */
    private boolean enqueueUploads(ArrayList arraylist, CloudObj cloudobj)
    {
        YPathVector ypathvector = new YPathVector();
        for (PhotocopyItem photocopyitem : (ArrayList<PhotocopyItem>)arraylist)
        {
            if ((new File(photocopyitem.getPath())).exists())
                ypathvector.add(new YPath(photocopyitem.getPath()));
        }

        // When over capacity nothing is enqueued, and the false result means markUploaded is
        // skipped, so the items stay pending.
        if (!CopyApplication.isOverCapacity())
            try
            {
                CopyApplication.getApiSession().getSyncInstance().EnqueueFileUpload_Async(ypathvector, cloudobj, TransferFlags.FLAG_LAZY).Start();
                return true;
            }
            catch (RuntimeException runtimeexception)
            {
                return false;
            }
        return false;
    }

}
