/*
 * Handles the dialog's positive button. It reports the fragment's current folder to its path
 * listener, if one is set, and then dismisses the fragment.
 */
package com.torrinor.browser;

import android.view.View;

class ConfirmPathListener implements View.OnClickListener
{
  final FileBrowserFragment fragment;

  ConfirmPathListener(final FileBrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    if (fragment.pathListener != null)
    {
      PathSelectionListener listener = fragment.pathListener;
      String path = fragment.currentPath;
      listener.selectPath(path);
    }
    // Runs whether or not a listener was set, so the dialog closes in both cases.
    fragment.dismiss();
  }
}
