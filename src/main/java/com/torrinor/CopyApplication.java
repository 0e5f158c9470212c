/*
 * Sets up process-wide state once when the app process starts. It reads the debuggable flag,
 * initialises preferences, turns on crash reporting only for non-debuggable builds, and gives the
 * cloud API client its default headers and service URI. It then checks any stored login. A login
 * with a missing user or client id is cleared along with all five content tables, and a valid one
 * restarts pending transfers. Both authenticated paths clear database status flags. Static getters
 * hand the context and flags to other code, and they hold their defaults until onCreate has run.
 */
package com.torrinor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.torrinor.cloud.CloudApi;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.File;
import com.torrinor.models.Invite;
import com.torrinor.models.Part;
import com.torrinor.models.Revision;
import com.torrinor.models.Transfer;
import com.torrinor.services.TransferService;
import com.torrinor.util.FileUtil;
import com.torrinor.util.PreferenceHelper;
import com.torrinor.util.Util;

import java.io.IOException;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class CopyApplication extends Application {
    public static final String TAG = CopyApplication.class.getSimpleName();

    private static final boolean PLAY_STORE_RELEASE = true;

    private static final boolean STRICTMODE_ENABLED = false;
    private static boolean sIsDebug = false;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // FLAG_DEBUGGABLE is one bit of the flags field, so a non-zero masked result means the
        // build is debuggable.
        sIsDebug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        // Initialised before the PreferenceHelper reads further down in this method.
        PreferenceHelper.init(this);

        // Crash reports are collected only from non-debuggable builds.
        if (!sIsDebug) {
            ACRA.init(this);
        }

        // Kept in a static field so code without its own Context can reach one through
        // getContext().
        appContext = getApplicationContext();

        String version = getString(R.string.Version);
        String appName = getString(R.string.app_name);

        // Setup API client
        CloudApi.setupAPIClient();
        // Each header name comes from a string resource, and these calls come after
        // setupAPIClient.
        CloudApi.SetDefaultHeader(getString(R.string.X_Client), appName);
        // Identifies this install or device to the service on every request.
        CloudApi.SetDefaultHeader(getString(R.string.X_Unique_Id), Util.GetDeviceUniqueId(this));
        CloudApi.SetDefaultHeader(getString(R.string.X_Type), Build.MODEL);
        CloudApi.SetDefaultHeader(getString(R.string.X_Version), version);
        CloudApi.SetDefaultHeader(getString(R.string.X_Platform), "android");
        CloudApi.SetDefaultHeader(getString(R.string.X_Encoding), "gzip,deflate");
        CloudApi.SetServiceURI(getString(R.string.ServiceURI));

        // Either id equal to -1 means the stored login is incomplete, so local data is wiped
        // instead of resumed.
        if (PreferenceHelper.IsAuthenticated()) {
            if (PreferenceHelper.getUserId() == -1 ||
                PreferenceHelper.getClientId() == -1) {

                // Clear invalid login info
                PreferenceHelper.ClearLoginInfo();

                // Wipe database
                getContentResolver().delete(File.CONTENT_URI, null, null);
                getContentResolver().delete(Revision.CONTENT_URI, null, null);
                getContentResolver().delete(Part.CONTENT_URI, null, null);
                getContentResolver().delete(Transfer.CONTENT_URI, null, null);
                getContentResolver().delete(Invite.CONTENT_URI,null,null);
            } else {
                // Resume pending transfers
                Intent transfer = new Intent(this, TransferService.class);
                // The resume extra tells TransferService to pick up transfers left pending.
                transfer.putExtra("resume", true);
                startService(transfer);
            }

            // Runs in both authenticated branches; an IOException is only printed and startup
            // continues.
            try {
                new FileDatabase(this).clearStatusFlags();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs whether or not a user is logged in.
        cacheIcons();
    }

    /**
     * Passes each of the fourteen file-type drawables to FileUtil.cacheIconBitmap once at startup.
     */
    private static void cacheIcons() {
        FileUtil.cacheIconBitmap(R.drawable.filetype_audio);
        FileUtil.cacheIconBitmap(R.drawable.filetype_bin);
        FileUtil.cacheIconBitmap(R.drawable.filetype_code);
        FileUtil.cacheIconBitmap(R.drawable.filetype_doc);
        FileUtil.cacheIconBitmap(R.drawable.filetype_excel);
        FileUtil.cacheIconBitmap(R.drawable.filetype_iso);
        FileUtil.cacheIconBitmap(R.drawable.filetype_keynote);
        FileUtil.cacheIconBitmap(R.drawable.filetype_page);
        FileUtil.cacheIconBitmap(R.drawable.filetype_pdf);
        FileUtil.cacheIconBitmap(R.drawable.filetype_powerpoint);
        FileUtil.cacheIconBitmap(R.drawable.filetype_shockwave);
        FileUtil.cacheIconBitmap(R.drawable.filetype_txt);
        FileUtil.cacheIconBitmap(R.drawable.filetype_video);
        FileUtil.cacheIconBitmap(R.drawable.filetype_zip);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * Reads false until onCreate has set it.
     */
    public static boolean isDebug() {
        return sIsDebug;
    }

    public static boolean isPlayStoreRelease() {
        return PLAY_STORE_RELEASE;
    }
}
