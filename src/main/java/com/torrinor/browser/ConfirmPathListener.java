package com.torrinor.browser;

import android.view.View;

class ConfirmPathListener implements View.OnClickListener
{
  final FileBrowserFragment fragment;

  ConfirmPathListener(final FileBrowserFragment param)
  {
    this.fragment = param;
    return;
  }

  public void onClick(View paramView)
  {
    if (fragment.pathListener != null)
    {
      PathSelectionListener listener = fragment.pathListener;
      String path = fragment.currentPath;
      listener.selectPath(path);
    }
    fragment.dismiss();
  }
}
