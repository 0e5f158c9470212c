/*
 * Process-wide state kept in static fields: the user, the session, the cast controller, the
 * notification helper and two listener slots. Static methods start and stop the background
 * services, arm daily alarms, and drive login refresh and logout. onCreate sets things up in
 * order, and it must create the session before refreshLogin so that the accessors that dereference
 * it work. onLoginInfo runs after a login succeeds: it refreshes connectivity state, arms alarms,
 * picks the photo backup mode, replaces the notification helper and notifies a one-shot listener.
 */
package com.torrinor.core;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.cyroza.common.app.BaseApplication;
import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ActivityTracker;
import com.cyroza.common.util.BackgroundListener;
import com.cyroza.common.util.ConnectivityHelper;
import com.cyroza.common.util.LogUtils;
import com.torrinor.R;
import com.torrinor.cache.ImageCache;
import com.torrinor.copyswig.LoginInfo;
import com.torrinor.copyswig.UserInfo;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.menu.NotificationHelper;
import com.torrinor.services.CopyService;
import com.torrinor.services.PhotoBackupService;

import java.util.Calendar;

public class CopyApplication extends BaseApplication implements
        BackgroundListener {

    private static ImageCache fileCache;

    private static UserInfo userInfo;
    private static long clientId;
    private static long buildNumber;
    static NotificationHelper notificationHelper;
    static SessionListener logoutListener;
    static LoginListener loginListener;
    static boolean offlineMode = false;
    static boolean backgroundMode = false;
    private static boolean loginRefreshed = false;
    private static boolean refreshing = false;
    static boolean loginRefreshInProgress = false; // used to ensure that you
    // cannot call refresh login
    // repeatedly

    public static ImageCache getFileCache() {
        return fileCache;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }
    
    public static void setUserInfo(UserInfo uinfo) {
    	userInfo = uinfo;
    }


    private static CopyInitializer session;
    private static CastController castController;

    public static CopyInitializer getSession() {
        return session;
    }


    /**
     * Dereferences session with no null check, so this method and getUploadSession need onCreate
     * to have run; getLoginInfo returns null instead.
     */
    public static CloudObjService getApiSession() {
        return session.getPhoneSync();
    }

    public static FragmentRegistry getUploadSession() {
        return session.getSession();
    }

    public static LoginInfo getLoginInfo() {
        return session == null ? null : session.getLoginInfo();

    }

    public static NotificationHelper getNotificationHelper() {
        return notificationHelper;
    }

    public static CastController getCastController() {
        return castController;
    }

    public static void startCopyService() {
        // Returns without starting anything when a running service's class name matches
        // CopyService, so repeated calls start it at most once.
        ActivityManager manager = (ActivityManager) getAppContext()
                .getSystemService(BaseApplication.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (CopyService.class.getName().equals(
                    service.service.getClassName())) {
                return;
            }
        }
        getAppContext().startService(
                new Intent(getAppContext(), CopyService.class));
    }

    public static void stopCopyService() {
        getAppContext().stopService(
                new Intent(getAppContext(), CopyService.class));
    }

    public static void startPhotoBackupService() {
        // Arms the daily alarm first, which does nothing when photo copy is disabled or the alarm
        // already exists, then starts an immediate run only if photo copy is enabled.
        schedulePhotoBackup();

        if (NetworkUtil.isPhotoCopyEnabled()) {
            getAppContext().startService(new Intent(getAppContext(), PhotoBackupService.class));
        }
    }

    public static void stopPhotoBackupService() {
        getAppContext().stopService(new Intent(getAppContext(), PhotoBackupService.class));
        // Cancelling the alarm as well as stopping the service keeps the service from being
        // started again on the next day.
        cancelPhotoBackup();
    }


    /**
     * Stores the two arguments in offlineMode and backgroundMode, then runs SyncStateRunnable on a
     * newly started HandlerThread, so each call creates its own thread.
     */
    public static void startStateChange(boolean charging, boolean wifi) {
        CopyApplication.offlineMode = charging;
        CopyApplication.backgroundMode = wifi;

        HandlerThread thread = new HandlerThread("StateChangeThread");
        thread.start();
        Handler taskHandler = new Handler(thread.getLooper());
        taskHandler.post(new SyncStateRunnable());
    }

    public static void refreshState() {
        startStateChange(ConnectivityHelper.isCharging(),
                ConnectivityHelper.isWifiConnected());
    }

    public static boolean isBackgroundMode() {
        return backgroundMode;
    }

    public static boolean isLoginRefreshed() {
        return loginRefreshed;
    }

    public static void setLoginRefreshed(boolean refreshed) {
        LogUtils.debug("Setting Login Refreshed to: " + refreshed);
        CopyApplication.loginRefreshed = refreshed;
    }

    public static boolean isRefreshing() {
        return refreshing;
    }

    public static void setRefreshing(boolean refreshing) {
        CopyApplication.refreshing = refreshing;
    }

    public static boolean isOverCapacity() {
        if (userInfo == null) {
            return false;
        }
        // True only when capacity is at least 10 and used size exceeds it. Capacity 100 with size
        // 150 gives true; capacity 5 gives false whatever the size; a null userInfo also gives
        // false.
        return (userInfo.getTotalCapacity().longValue() >= 10 && userInfo.getTotalSize().longValue() > userInfo
                .getTotalCapacity().longValue());
    }

    public static boolean isQualified() {
        // A missing userInfo counts as qualified.
        return userInfo == null ? true : userInfo.getQualified();
    }

    public static void logout() {
        // An IllegalStateException from any step ends the sequence silently, and every step after
        // it is skipped, such as the remote logout or showing the dialog.
        try {
            if (logoutListener != null) {
                logoutListener.onLogoutStarted();
            }
            setLoginRefreshed(false);
            setRefreshing(true);

            stopCopyService();

            if (notificationHelper != null) {
                notificationHelper.cancelTransferNotifications();
            }
            NetworkUtil.clearAll();
            final ProgressHudDialog prog = ProgressHudDialog.newInstance(
                    "Signing out", R.color.accentColor);


            // The callback receives the dialog before it is shown, and the dialog is shown only
            // when a logoutListener can supply a fragment manager.
            getApiSession().logout(new DialogDismissCallback(prog));
            if (logoutListener != null) {
                prog.show(logoutListener.getFragmentManager(), "logout_prog");
            }

        } catch (IllegalStateException e) {
            // ignored
        }

    }

    public static void setLogoutListener(SessionListener logoutListener) {
        CopyApplication.logoutListener = logoutListener;
    }

    public static void refreshLogin() {
        // All three conditions must hold: no refresh has been done yet, none is in progress, and
        // the API session reports a login. The cached login runs in offline mode when the device
        // is not online.
        if (!isLoginRefreshed() && !loginRefreshInProgress && getApiSession().isLoggedIn()) {
            LogUtils.info("Refreshing Login");
            // Set before the asynchronous call, so a second call that arrives while the login runs
            // stops at the guard.
            loginRefreshInProgress = true;
            getApiSession().loginCached(!ConnectivityHelper.isOnline(),
                    new LoginRefreshCallback());
        }
    }


    public static void onLoginInfo(LoginInfo loginInfo) {
        refreshState();
        scheduleCopyCheck();
        
        if (NetworkUtil.isPhotoCopyEnabled()) {
            startPhotoBackupService();
        } else {
            stopPhotoBackupService();
        }
        
        // Each arrival of login info replaces any earlier NotificationHelper, and isSyncEnabled
        // decides whether the upgrade notification is shown.
        notificationHelper = new NotificationHelper();
        if (isSyncEnabled()) {
            notificationHelper.showUpgradeNotification();
        }
        if (loginListener != null) {

            try {
                loginListener.onLoginSuccess(loginInfo);
            } catch (IllegalStateException e) {
                // ignored
            }
        }
        // Clearing the listener makes the success callback fire at most once for each
        // registration.
        setLoginListener(null);

    }

    public static void setLoginListener(LoginListener loginListener) {
        CopyApplication.loginListener = loginListener;

    }

    public static boolean hasLoginListener() {
        return loginListener != null;
    }

    public static void resetLoginRefreshed() {
        setLoginRefreshed(false);
    }

    @Override
    protected boolean isEnabledImpl() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug("Application Created");
        NetworkUtil.init(getAppContext());
        // NetworkUtil must be initialised before its version is read and before any service or
        // alarm helper uses it.
        clientId = NetworkUtil.getCurrentVersion();
        buildNumber = 40050820L;
        // The session is built and initialised before refreshLogin at the end, which reaches it
        // through getApiSession.
        session = new CopyInitializer();
        session.init(getAppContext());
        castController = new CastController();
        loginRefreshed = false;
        refreshing = false;
        fileCache = new ImageCache(getAppContext());
        startCopyService();
        ActivityTracker.getInstance().addListener(this);
        refreshLogin();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtils.debug("Application Terminated");
        // The helper exists only after a login, as logout() also allows for.
        if (notificationHelper != null) {
            notificationHelper.close();
        }
    }

    public static boolean isSyncEnabled() {
        // Compares decimal string prefixes: true only when clientId starts with 4002 and
        // buildNumber starts with 4003 or 4004.
        String clientStr = Long.toString(clientId);
        String buildStr = Long.toString(buildNumber);
        return (clientStr.startsWith("4002") && (buildStr.startsWith("4003") || buildStr.startsWith("4004")));
    }

    public static void scheduleCopyCheck() {
        Intent intent = new Intent(getAppContext(), CopyService.class);
        intent.setAction("com.torrinor.CHECK_USER");
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, which serves as the
        // test that the alarm is not yet armed; if one exists, nothing changes.
        PendingIntent pending = PendingIntent.getService(getAppContext(), 0,
                intent, PendingIntent.FLAG_NO_CREATE);


        if (pending == null) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(System.currentTimeMillis());
            // Zeroing second, minute, the 12-hour HOUR field and AM_PM gives midnight at the start
            // of today, and adding a day moves it to the next midnight. A call at 3:42:17 PM
            // yields 12:00:00 AM the following day, with milliseconds left as they were.
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MINUTE, 0);
            time.set(Calendar.HOUR, 0);
            time.set(Calendar.AM_PM, 0);
            time.add(Calendar.DATE, 1);
            // The alarm repeats daily on RTC, which does not wake a sleeping device, and inexact
            // timing lets the system shift each delivery.
            PendingIntent pintent = PendingIntent.getService(getAppContext(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            ((AlarmManager) getAppContext().getSystemService(
                    BaseApplication.ALARM_SERVICE)).setInexactRepeating(
                    AlarmManager.RTC, time.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pintent);
        }

    }

    public static void schedulePhotoBackup() {
        // Initialises NetworkUtil here before reading the photo copy setting, so this method does
        // not rely on onCreate having done it.
        NetworkUtil.init(getAppContext());
        if (!NetworkUtil.isPhotoCopyEnabled()) {
            return;
        }


        Intent intent = new Intent(getAppContext(), PhotoBackupService.class);
        // Uses the same arm-once check and next-midnight start as scheduleCopyCheck. The two
        // PendingIntents target different services, so they stay distinct even though both use
        // request code 0.
        PendingIntent pending = PendingIntent.getService(getAppContext(), 0,
                intent, PendingIntent.FLAG_NO_CREATE);

        if (pending == null) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(System.currentTimeMillis());
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MINUTE, 0);
            time.set(Calendar.HOUR, 0);
            time.set(Calendar.AM_PM, 0);
            time.add(Calendar.DATE, 1);
            PendingIntent pintent = PendingIntent.getService(getAppContext(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            ((AlarmManager) getAppContext().getSystemService(
                    BaseApplication.ALARM_SERVICE)).setInexactRepeating(
                    AlarmManager.RTC, time.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pintent);
        }


    }

    public static void cancelPhotoBackup() {
        Intent intent = new Intent(getAppContext(), PhotoBackupService.class);
        // FLAG_UPDATE_CURRENT yields a matching PendingIntent whether or not one existed, so there
        // is always one to cancel.
        PendingIntent pintent = PendingIntent.getService(getAppContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getAppContext().getSystemService(ALARM_SERVICE))
                .cancel(pintent);
        // Cancelling the PendingIntent itself makes the FLAG_NO_CREATE lookup in
        // schedulePhotoBackup return null again, so a later call arms the alarm anew.
        pintent.cancel();
    }



    @Override
    public void onAllActivitiesStopped() {
        // nothing to do
    }



}
