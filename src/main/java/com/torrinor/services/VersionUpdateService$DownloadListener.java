package com.torrinor.services;

import android.net.Uri;

public interface VersionUpdateService$DownloadListener
{
  void onFinish(Uri file);

  void onFail(Exception err);

  void onProgressUpdate(int current, int total);
}
