/*
 * Sets up process-wide state when the app starts. It reads whether the build is debuggable,
 * initialises preferences, and keeps the application context and a thumbnail cache in static
 * fields. It configures the cloud API client with default request headers and the service address.
 * For a signed-in user it either wipes the stored login and local content tables, when the saved
 * user or client id is -1, or starts the transfer service; in both cases it then clears status
 * flags in the file database. The static getters return false or null until onCreate has run.
 */
package com.torrinor.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.torrinor.R;
import com.torrinor.cache.ThumbnailCache;
import com.torrinor.cloud.CloudApi;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.File;
import com.torrinor.models.Invite;
import com.torrinor.models.Part;
import com.torrinor.models.Revision;
import com.torrinor.models.Transfer;
import com.torrinor.models.User;
import com.torrinor.services.transfers.TransferService;
import com.torrinor.util.PreferenceHelper;
import com.torrinor.util.Util;

import java.io.IOException;

public class CopyApplication extends Application {
    public static final String TAG = CopyApplication.class.getSimpleName();
    private static boolean sIsDebug = false;
    private static final boolean PLAY_STORE_RELEASE = false;
    private static Context appContext;
    private static ThumbnailCache sCopyThumbnailCache;
    private static final boolean STRICTMODE_ENABLED = false;


    @Override
    public void onCreate() {
        super.onCreate();
        // The build counts as debug when the FLAG_DEBUGGABLE bit is set in the application flags.
        sIsDebug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        // Done before the sign-in checks below, which read preferences through this helper.
        PreferenceHelper.init(this);
        appContext = getApplicationContext();

        sCopyThumbnailCache = new ThumbnailCache(appContext);

        String versionName = getString(R.string.version_name);
        String applicationName = getString(R.string.http_user_agent);

        // Initialize client API
        CloudApi.setupAPIClient();
        CloudApi.SetDefaultHeader(getString(R.string.http_user_agent_key), applicationName);
        CloudApi.SetDefaultHeader(getString(R.string.device_id_key), Util.GetDeviceUniqueId(this));
        CloudApi.SetDefaultHeader(getString(R.string.device_model_key), Build.MODEL);
        CloudApi.SetDefaultHeader(getString(R.string.client_version_key), versionName);
        CloudApi.SetDefaultHeader(getString(R.string.client_type_key), "android");
        CloudApi.SetDefaultHeader(getString(R.string.content_encoding_key), "gzip,deflate");
        CloudApi.SetServiceURI(getString(R.string.service_uri));

        if(PreferenceHelper.IsAuthenticated()) {
            // If either id reads as -1, the login is cleared and all five content tables are
            // emptied instead of starting the transfer service.
            if(PreferenceHelper.getUserId() == -1 || PreferenceHelper.getClientId() == -1) {
                PreferenceHelper.ClearLoginInfo();
                getContentResolver().delete(File.CONTENT_URI, null, null);
                getContentResolver().delete(Revision.CONTENT_URI, null, null);
                getContentResolver().delete(Part.CONTENT_URI, null, null);
                getContentResolver().delete(Transfer.CONTENT_URI, null, null);
                getContentResolver().delete(Invite.CONTENT_URI, null, null);
            } else {
                Intent ongoingTransfersIntent = new Intent(this, TransferService.class);
                // The RESUME extra is set to true for TransferService to read when it starts.
                ongoingTransfersIntent.putExtra("com.torrinor.intent.transfers.extra.RESUME", true);
                startService(ongoingTransfersIntent);
            }

            FileDatabase db;
            try {
                db = new FileDatabase(this);
                db.clearStatusFlags();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static boolean isPlayStoreRelease() {
        return PLAY_STORE_RELEASE;
    }

    public static ThumbnailCache getThumbnailCache() {
        return sCopyThumbnailCache;
    }

    /** The signed-in account as the preferences hold it: its id, and its login for a name. */
    public static User getCurrentUser() {
        // A new object is built on each call, so it reflects the preferences at that moment; the
        // third field is left empty.
        return new User(PreferenceHelper.getUserId(), PreferenceHelper.GetUserLogin(), "");
    }
}
