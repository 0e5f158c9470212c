package com.torrinor.browser;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
  final FileBrowserFragment fragment;

  CancelClickListener(final FileBrowserFragment param)
  {
    this.fragment = param;
    return;
  }

  public void onClick(View paramView)
  {
    fragment.getDialog().cancel();
  }
}
