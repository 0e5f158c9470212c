/*
 * Cancels the browser fragment's dialog when the dialog's negative button is clicked, so it needs
 * the fragment to be showing as a dialog.
 */
package com.torrinor.browser;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
  final FileBrowserFragment fragment;

  CancelClickListener(final FileBrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    fragment.getDialog().cancel();
  }
}
