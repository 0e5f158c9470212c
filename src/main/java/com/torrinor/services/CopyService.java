/*
 * Runs as an unbound started service that dispatches intent actions: resetting transfer
 * notifications, forwarding cast play, pause, stop and mute controls to the cast controller,
 * starting or stopping a one-second keep-alive timer while the app is in the background, and
 * asking the server for a user alert. The timer runs CastLifeSupportTask, and the user check hands
 * its result to UserAlertCallback.
 */
package com.torrinor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyroza.common.util.LogUtils;
import com.torrinor.core.CloudObjService;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.menu.NotificationHelper;

public class CopyService extends Service
{
    /**
     * Static, so it outlives a single service instance; it is cleared only by the
     * remove-life-support action and only when this instance still holds a timer.
     */
    private static boolean lifeSupportActive = false;
    private java.util.Timer lifeSupportTimer;

    public CopyService()
    { }

    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }

    public void onCreate()
    {
        super.onCreate();
        LogUtils.warn("Copy Service Started");
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int i, int j)
    {
        super.onStartCommand(intent, i, j);
        if ((intent != null) && (intent.getAction() != null))
        {
            String s = intent.getAction();
            if (s.equals("com.torrinor.ACTION_RESET_TRANSFERS_NOTIFICATION"))
            {
                NotificationHelper notificationhelper = CopyApplication.getNotificationHelper();
                // Transfer notifications are cleared only when nothing is still transferring, so
                // running progress stays visible.
                if (!notificationhelper.hasActiveTransfers())
                    notificationhelper.cancelTransferNotifications();
            } else
            if (s.equals("com.torrinor.ACTION_CAST_PLAY"))
                CopyApplication.getCastController().play();
            else
            if (s.equals("com.torrinor.ACTION_CAST_PAUSE"))
                CopyApplication.getCastController().pause();
            else
            if (s.equals("com.torrinor.ACTION_CAST_STOP"))
            {
                CopyApplication.getCastController().stop();
                CopyApplication.getNotificationHelper().cancelCastNotification();
            } else
            if (s.equals("com.torrinor.ACTION_CAST_MUTE"))
                CopyApplication.getCastController().setMuted(true);
            else
            if (s.equals("com.torrinor.ACTION_CAST_UNMUTE"))
                CopyApplication.getCastController().setMuted(false);
            else
            if (s.equals("com.torrinor.ACTION_KEEP_ALIVE"))
            {
                // Repeated keep-alive intents are ignored while the flag is set, so at most one
                // timer is started.
                if (!lifeSupportActive)
                {
                    if (CopyApplication.getCastController() != null)
                    {
                        LogUtils.info("app entering background, starting cast life support");
                        lifeSupportTimer = new java.util.Timer();
                        // The task runs at once and then every 1000 ms on the timer's own
                        // background thread.
                        lifeSupportTimer.scheduleAtFixedRate(new CastLifeSupportTask(this), 0L, 1000L);
                    }
                    // The flag is set even when no timer was created because the cast controller
                    // was missing.
                    lifeSupportActive = true;
                }
            } else
            if (s.equals("com.torrinor.ACTION_REMOVE_LIFE_SUPPORT"))
            {
                LogUtils.info("app entering foreground, killing cast life support");
                if (lifeSupportTimer != null)
                {
                    lifeSupportTimer.cancel();
                    lifeSupportTimer = null;
                    lifeSupportActive = false;
                }
            } else
            if (s.equals("com.torrinor.CHECK_USER"))
            {
                try
                {
                    // User info is requested only while the shutdown notice has not yet been
                    // checked; any exception in this branch is discarded.
                    if (!NetworkUtil.isShutdownNoticeChecked())
                    {
                        CloudObjService cloudobjservice = CopyApplication.getApiSession();
                        if (cloudobjservice != null)
                            cloudobjservice.getUserInfo(true, new UserAlertCallback(this, this));
                    }
                }
                catch (Exception exception) { }
            }
        }
        // 1 is START_STICKY: after the process is killed the system may recreate the service and
        // call this with a null intent, which the check above ignores.
        return 1;
    }

    public void onLowMemory()
    {
        super.onLowMemory();
    }

    public void onTrimMemory(int i)
    {
        super.onTrimMemory(i);
    }
}
