/*
 * Opens the system memory card settings screen when the browser's settings button is clicked. The
 * fragment that launches the intent is the one passed to the constructor.
 */
package com.torrinor.browser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;

class StorageSettingsListener implements View.OnClickListener
{
  final FileBrowserFragment fragment;

  StorageSettingsListener(final FileBrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    try
    {
      Intent intent = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
      fragment.startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
      e.printStackTrace();
      ToastUtils.showToastResource(R.string.couldnt_launch_external);
    }
  }
}
