package com.torrinor.browser;

import com.torrinor.dialogs.ConfirmationListener;

class StorageLimitDialogListener extends ConfirmationListener
{
  final FileBrowserFragment fragment;

  StorageLimitDialogListener(final FileBrowserFragment param)
  {
    this.fragment = param;
  }

  public boolean onNegative()
  {
    return false;
  }

  public boolean onPositive()
  {
    return false;
  }
}
