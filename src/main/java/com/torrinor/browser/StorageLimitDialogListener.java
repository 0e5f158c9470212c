/*
 * Listener for the storage-exceeded dialog shown by uploadCheckedFiles; onPositive and onNegative
 * both return false and do nothing else.
 */
package com.torrinor.browser;

import com.torrinor.dialogs.ConfirmationListener;

class StorageLimitDialogListener extends ConfirmationListener
{
  final FileBrowserFragment fragment;

  StorageLimitDialogListener(final FileBrowserFragment fragment)
  {
    this.fragment = fragment;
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
