package com.torrinor.browser;

import android.view.View;

class NavigateUpListener implements View.OnClickListener
{
  final FileBrowserFragment fragment;

  NavigateUpListener(final FileBrowserFragment param)
  {
    this.fragment = param;
    return;
  }

  public void onClick(View paramView)
  {
    fragment.navigateUp();
  }
}
