/*
 * Click handler for the list's floating header that moves the browser one level up through
 * navigateUp.
 */
package com.torrinor.browser;

import android.view.View;

class NavigateUpListener implements View.OnClickListener
{
  final FileBrowserFragment fragment;

  NavigateUpListener(final FileBrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    fragment.navigateUp();
  }
}
