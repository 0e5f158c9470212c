package com.torrinor.browser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;

class StorageSettingsListener implements View.OnClickListener
{
  final FileBrowserFragment fragment;

  StorageSettingsListener(final FileBrowserFragment param)
  {
    this.fragment = param;
    return;
  }

  public void onClick(View view)
  {
    try
    {
      String str = "android.settings.MEMORY_CARD_SETTINGS";
      Intent intent = new Intent(str);
      fragment.startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
      e.printStackTrace();
      ToastUtils.showToastResource(R.string.couldnt_launch_external);
    }
  }
}
