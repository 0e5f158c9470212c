package com.torrinor.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.Log;
import android.widget.ListView;

import com.torrinor.R;
import com.torrinor.UserSession;
import com.torrinor.activities.PasscodeActivity;
import com.torrinor.copyswig.PhoneSyncConfig;
import com.torrinor.dialogs.FolderChooserDialog;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.photocopy.ItemState;
import com.torrinor.photocopy.PhotocopyDatabase;
import com.torrinor.services.CopyService;
import com.torrinor.services.PhotoBackupService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Settings from the drawer: the passcode lock, sync rules, the thumbnail cache, the bug report; the daily user check. */
public class SettingsTest extends UserSession {
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingsFragment openSettings() throws Exception {
        ListView nav = (ListView) activity.findViewById(R.id.navdrawer);
        for (int i = 0; i < nav.getAdapter().getCount(); i++) {
            Object item = nav.getAdapter().getItem(i);
            if (item instanceof ItemState && ((ItemState) item).getType() == 5) nav.performItemClick(null, i, nav.getItemIdAtPosition(i));
        }
        waitFor("the settings", () -> shown() instanceof SettingsFragment);
        return (SettingsFragment) shown();
    }

    /** Taps the settings row of the key, as the settings list does. */
    private void tapRow(SettingsFragment settings, String key) {
        ListView rows = (ListView) settings.getView().findViewById(android.R.id.list);
        Preference pref = settings.findPreference(key);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == pref) {
                rows.performItemClick(null, i, rows.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(key + " is not shown");
    }

    /** The passcode screen that the app started last, shown over the main screen. */
    private PasscodeActivity passcodeScreen(String action) {
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && !PasscodeActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(action, started.getAction());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        return Robolectric.buildActivity(PasscodeActivity.class, started).setup().get();
    }

    /** The passcode screen has gone: the main screen is back. */
    private void backToMain() {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void enter(PasscodeActivity screen, String code) {
        int[] keys = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5,
                R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};
        for (char c : code.toCharArray()) screen.findViewById(keys[c - '0']).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setPasscode(String code) throws Exception {
        tapRow(openSettings(), "passcode_checkbox");
        PasscodeActivity screen = passcodeScreen("SET_PASSCODE");
        enter(screen, code);
        enter(screen, code);
        assertTrue(screen.isFinishing());
        backToMain();
    }

    /** Leaves the app for longer than the passcode timeout (the clock of the last check moved back), then returns. */
    private PasscodeActivity comeBackLater() {
        shadowOf(app).clearNextStartedActivities();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        NetworkUtil.setPasscodeTimestamp(System.currentTimeMillis() - NetworkUtil.getPasscodeTimeout() - 60000);
        backToMain();
        return passcodeScreen("AUTHENTICATE");
    }

    @Test
    public void aPasscodeIsSetOnlyWhenEnteredTwiceAlike() throws Exception {
        signedIn();
        tapRow(openSettings(), "passcode_checkbox");
        PasscodeActivity screen = passcodeScreen("SET_PASSCODE");
        enter(screen, "1234");
        enter(screen, "4321");
        assertEquals(app.getString(R.string.passcode_error_matching), ShadowToast.getTextOfLatestToast());
        assertFalse(NetworkUtil.isPasscodeEnabled());
        enter(screen, "2580");
        enter(screen, "2580");
        assertTrue(screen.isFinishing());
        assertTrue(NetworkUtil.isPasscodeEnabled());
        backToMain();
    }

    @Test
    public void thePasscodeIsAskedAfterTheTimeoutAndLetsIn() throws Exception {
        signedIn();
        setPasscode("2580");
        PasscodeActivity screen = comeBackLater();
        enter(screen, "2580");
        assertTrue(screen.isFinishing());
        backToMain();
        assertTrue(CopyApplication.isLoginRefreshed());
        assertTrue(shown() instanceof SettingsFragment);
    }

    @Test
    public void fiveWrongCodesSignOut() throws Exception {
        signedIn();
        setPasscode("2580");
        PasscodeActivity screen = comeBackLater();
        for (int i = 0; i < 4; i++) enter(screen, "1111");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.passcode_error_wrong) + "\n1 "));
        assertTrue(CopyApplication.isLoginRefreshed());
        enter(screen, "1111");
        backToMain();
        waitFor("the login screen", () -> shown() instanceof LoginFragment);
        assertFalse(CopyApplication.isLoginRefreshed());
    }

    @Test
    public void wifiOnlyAndChargingOnlyReachTheEngine() throws Exception {
        signedIn();
        SettingsFragment settings = openSettings();
        tapRow(settings, "wifi_only_sync_checkbox");
        tapRow(settings, "charging_only_checkbox");
        waitFor("the engine's rules", () -> {
            PhoneSyncConfig cfg = CopyApplication.getApiSession().getSyncInstance().GetPhoneSyncConfig();
            return !cfg.getWifiOnly() && cfg.getChargingOnly();
        });
        tapRow(settings, "wifi_only_sync_checkbox");
        tapRow(settings, "charging_only_checkbox");
        waitFor("the engine's rules as they were", () -> {
            PhoneSyncConfig cfg = CopyApplication.getApiSession().getSyncInstance().GetPhoneSyncConfig();
            return cfg.getWifiOnly() && !cfg.getChargingOnly();
        });
    }

    @Test
    public void clearingTheThumbnailCacheEmptiesIt() throws Exception {
        write("users/ann@example.com/files/photo.png", "not really a picture");
        signedIn();
        SettingsFragment settings = openSettings();
        Preference row = settings.findPreference("clear_cache");
        waitFor("the cache's size", () -> CloudObjChecks.formatFileSize(20L).equals(String.valueOf(row.getSummary())));
        tapRow(settings, "clear_cache");
        waitFor("the emptied cache", () -> CloudObjChecks.formatFileSize(0L).equals(String.valueOf(row.getSummary())));
    }

    @Test
    public void aBugReportIsMailedWithTheReportAttached() throws Exception {
        signedIn();
        Log.w("Report", "first");
        Log.w("Report", "second");
        tapRow(openSettings(), "crash");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        File report = new File(attached.get(0).getPath());
        assertEquals("Copy_Error.txt", report.getName());
        assertTrue(report.isFile());
        List<String> lines = Files.readAllLines(report.toPath());
        assertTrue(lines.contains("W/Report: first") && lines.contains("W/Report: second"));
    }

    @Test
    public void theDailyCheckPostsTheCloudsAlertOnceADay() throws Exception {
        write("users/ann@example.com/alert", "Service window on Sunday\nhttps://status.example.com/\n");
        signedIn();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent check = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if ("com.torrinor.CHECK_USER".equals(i.getAction()) && a.getIntervalMs() == AlarmManager.INTERVAL_DAY) check = i;
        }
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(CopyService.class, check).create().startCommand(0, 1);
        waitFor("the alert", () -> shadowOf(notes).getNotification(55552) != null);
        Notification alert = shadowOf(notes).getNotification(55552);
        assertEquals("Service window on Sunday", shadowOf(alert).getContentTitle().toString());
        assertEquals(Uri.parse("https://status.example.com/"), shadowOf(alert.contentIntent).getSavedIntent().getData());
        notes.cancelAll();
        Robolectric.buildService(CopyService.class, check).create().startCommand(0, 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notes).getNotification(55552));
    }

    /** Runs the photo backup service that the app started last, as the system would: one service, a start each time. */
    private ServiceController<PhotoBackupService> backup;
    private int starts;

    private void runBackupService() {
        Intent start = shadowOf(app).getNextStartedService();
        while (!PhotoBackupService.class.getName().equals(start.getComponent().getClassName())) start = shadowOf(app).getNextStartedService();
        if (backup == null) backup = Robolectric.buildService(PhotoBackupService.class, start).create();
        backup.withIntent(start).startCommand(0, ++starts);
    }

    /** Waits as waitFor does, for jobs that take the backup service's own pauses (five seconds a folder level). */
    private void waitLong(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; ; i++) {
            try {
                waitFor(what, condition);
                return;
            } catch (AssertionError e) {
                if (i == 12) throw e;
            }
        }
    }

    private void answerStoragePermission(int result) {
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(asked);
        activity.onRequestPermissionsResult(115, asked, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoBackupStaysOffWhenStorageIsRefused() throws Exception {
        signedIn();
        SettingsFragment settings = openSettings();
        tapRow(settings, "photocopy_checkbox");
        answerStoragePermission(PackageManager.PERMISSION_DENIED);
        assertFalse(NetworkUtil.isPhotoCopyEnabled());
        assertFalse(((CheckBoxPreference) settings.findPreference("photocopy_checkbox")).isChecked());
    }

    @Test
    public void theCameraFolderIsBackedUpOnceIntoPhotoCopy() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        Files.write(new File(camera, "a.jpg").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(camera, "b.jpg").toPath(), new byte[]{4, 5});
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        signedIn();
        tapRow(openSettings(), "photocopy_checkbox");
        answerStoragePermission(PackageManager.PERMISSION_GRANTED);
        assertTrue(NetworkUtil.isPhotoCopyEnabled());
        runBackupService();
        FolderChooserDialog chooser = (FolderChooserDialog) activity.getFragmentManager().findFragmentByTag("PhotoBackup Dir Chooser");
        ListView rows = (ListView) chooser.getView().findViewById(R.id.locationlist);
        List<String> labels = new ArrayList<>();
        waitFor("the camera folder", () -> {
            labels.clear();
            for (int i = 0; i < rows.getAdapter().getCount(); i++) labels.addAll(texts(rows.getAdapter().getView(i, null, rows)));
            return labels.contains("Camera");
        });
        rows.performItemClick(null, labels.indexOf("Camera"), 0);
        chooser.getView().findViewById(R.id.btn_positive).performClick();
        runBackupService();
        File account = new File(cloud, "users/ann@example.com");
        File backedUp = new File(account, "files/PhotoCopy/" + PhotoBackupService.getBackupFolderName() + "/Camera");
        waitLong("the photos in the cloud", () -> backedUp.list() != null && backedUp.list().length == 2);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(backedUp, "a.jpg").toPath()));
        assertFalse(new File(account, "files/0").exists());

        backup.startCommand(0, ++starts); // a second run, as the daily alarm gives
        Thread.sleep(1000);
        waitLong("the second run's end", () -> PhotocopyDatabase.getInstance().getPendingDestinations().isEmpty()
                && !(Boolean) ReflectionHelpers.getField(backup.get(), "checkRunning"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, backedUp.list().length);
        assertFalse(new File(account, "revisions/PhotoCopy").exists());
    }
}
