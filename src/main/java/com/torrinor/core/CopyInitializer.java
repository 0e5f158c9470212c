/*
 * Loads the native CopySwig library when the class loads, then prepares it for use. init maps the
 * library's storage locations under the app's external files directory, sets the cloud endpoint
 * and client identity, enables several log channels, and creates the sync service and session. Its
 * steps run only while not initialized; reset clears the flag so the next init repeats them all
 * and builds new service and session objects.
 */
package com.torrinor.core;

import android.content.Context;
import android.os.Environment;

import com.cyroza.common.util.LogUtils;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.LoginInfo;
import com.torrinor.copyswig.YInitContext;
import com.torrinor.copyswig.YLogParam;
import com.torrinor.copyswig.YPhoneSyncInstance;
import com.torrinor.copyswig.YSQLiteDb;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CopyInitializer
{
  /**
   * Picks which endpoint configureEndpoint sends to the library.
   */
  private static boolean libraryLoaded = false;

  private boolean initialized = false;
  private YInitContext initContext;
  private FragmentRegistry session;
  private CloudObjService phoneSync;
  private File dataDir;
  private String endpoint;

  static
  {
    // Runs once, when the class is first loaded and before any CopySwig call; a missing library
    // raises UnsatisfiedLinkError.
    System.loadLibrary("CopySwig");
  }

  public CopyInitializer()
  {
    initialized = false;
  }

  public FragmentRegistry getSession()
  {
    return session;
  }

  public CloudObjService getPhoneSync()
  {
    return phoneSync;
  }

  public void init(Context context)
  {
    if (!initialized)
    {
      initialized = true;
      initContext = new YInitContext();

      // The order matters: paths and the global logger are set first, configuration next, and the
      // sync service last, after its storage locations are mapped.
      setupPaths(context);
      configureEndpoint();
      enableLogMessages();
      setupSync();
    }
  }

  public void reset()
  {
    initialized = false;
  }

  private void setupSync()
  {
    phoneSync = new CloudObjService(new YPhoneSyncInstance());
    session = new FragmentRegistry(phoneSync.getSyncInstance());
    // When the version reported by NetworkUtil is below this constant, the local database is
    // truncated on every init.
    if (NetworkUtil.getCurrentVersion() < 40050820)
    {
      phoneSync.truncateDatabase();
    }
  }

  private void configureEndpoint()
  {
    if (libraryLoaded)
    {
      endpoint = "http://api.qa.example";
    }
    else
    {
      endpoint = "https://apiweb.example";
    }
    CopySwig.GetCloudSyncConfig().PutConfig("cloudAddress", endpoint);
    LogUtils.info("Using api endpoint: " + endpoint);
    CopySwig.GetCloudSyncConfig().PutConfig("cloudApiClientType", "android");
    CopySwig.GetCloudSyncConfig().PutConfig("cloudApiClientVersion", "1.0");
  }

  public void clearTempData()
  {
    // Resolves each directory through the library's path map, so setupPaths must already have run
    // in this process.
    CloudObjChecks.deleteRecursively(new File(CopySwig.GetPathMap(CopySwig.getLC_TEMP()).AsNativePath()));
    CloudObjChecks.deleteRecursively(new File(CopySwig.GetPathMap(CopySwig.getLC_CONFIG()).AsNativePath()));
    CloudObjChecks.deleteRecursively(new File(CopySwig.GetPathMap(CopySwig.getLC_DATABASE()).AsNativePath()));
  }

  private void setupPaths(Context context)
  {
    // getExternalFilesDir may return null when storage is unavailable; the fallback builds the
    // package-specific path under the external storage root.
    dataDir = context.getExternalFilesDir(null);

    // Cleared when uninstalling
    if (dataDir == null)
    {
      dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.torrinor/files");
    }

    File logDir = new File(dataDir, "log");
    // mkdir returns false for an existing directory and the result is ignored, so repeat inits go
    // ahead.
    logDir.mkdir();

    File configDir = new File(dataDir, "config");
    configDir.mkdir();

    File databaseDir = new File(dataDir, "database");
    databaseDir.mkdir();

    File tempDir = new File(dataDir, "temp");
    tempDir.mkdir();

    File resourcesDir = new File(dataDir, "resources");
    resourcesDir.mkdir();

    CopySwig.SetPathMap(CopySwig.getLC_CONFIG(), configDir.getAbsolutePath());
    CopySwig.SetPathMap(CopySwig.getLC_DATABASE(), databaseDir.getAbsolutePath());
    CopySwig.SetPathMap(CopySwig.getLC_LOG(), logDir.getAbsolutePath());
    CopySwig.SetPathMap(CopySwig.getLC_RESOURCE(), resourcesDir.getAbsolutePath());
    CopySwig.SetPathMap(CopySwig.getLC_TEMP(), tempDir.getAbsolutePath());
    CopySwig.SetPathMap(CopySwig.getLC_ROOT(), dataDir.getAbsolutePath());

    YLogParam logParams = new YLogParam();
    logParams.setPath(new File(logDir, "trace.txt").getAbsolutePath());
    CopySwig.GetGlobalLogger().Open(logParams);

    YSQLiteDb.SetSQLiteTempDir(tempDir.getAbsolutePath());

    File resourceFile = new File(resourcesDir, "ca-bundle.crt");
    // The CA bundle is copied from assets only when missing; an existing file is never refreshed.
    if (!resourceFile.exists())
    {
      try
      {
        InputStream is = context.getAssets().open("ca-bundle.crt");
        try
        {
          FileOutputStream resourceStream = new FileOutputStream(resourceFile);
          try
          {
            // Only count bytes from each read are written, so a short final read writes no stale
            // buffer bytes. The nested finally blocks close the output and then the input even on
            // failure.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = is.read(buffer)) != -1)
            {
              resourceStream.write(buffer, 0, count);
            }
          }
          finally
          {
            resourceStream.close();
          }
        }
        finally
        {
          is.close();
        }
      }
      catch (Exception e)
      {
        // Any copy failure becomes an unchecked exception that aborts init.
        throw new RuntimeException(e);
      }
    }
  }

  public void enableLogMessages()
  {
    CopySwig.EnableMessage("LT_CSM_JSON");
    CopySwig.EnableMessage("LT_VIEW");
    CopySwig.EnableMessage("LT_FSFLT");
    CopySwig.EnableMessage("LT_FSSHARE");
    CopySwig.EnableMessage("LT_FSLOCAL");
    CopySwig.EnableMessage("LT_FSREMOTE");
    CopySwig.EnableMessage("LT_FSEVENT");
    CopySwig.EnableMessage("LT_DB");
  }

  public LoginInfo getLoginInfo()
  {
    // Returns null until init has created phoneSync.
    return phoneSync != null ? phoneSync.getLoginInfo() : null;
  }
}
