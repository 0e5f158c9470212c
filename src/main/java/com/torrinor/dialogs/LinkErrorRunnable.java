/*
 * Runs on the UI thread after a failed link task. It hides the progress HUD, toasts an error and
 * closes the share dialog.
 */
package com.torrinor.dialogs;

import com.torrinor.R;
import com.cyroza.common.util.ToastUtils;

class LinkErrorRunnable implements Runnable {
  final LinkTaskCallback callback;
  final String error;

  LinkErrorRunnable(LinkTaskCallback callback, String error) {
    this.callback = callback;
    this.error = error;
  }

  public void run() {
    try {
      callback.hud.dismiss();
    } catch (NullPointerException npe) {

    }

    // A summary containing this phrase gets the link-creation message; any other summary gets the
    // generic one.
    if(this.error.contains("User cannot create public links")) {
      ToastUtils.showToastResource(R.string.create_link_error_has_occured);
    } else {
      ToastUtils.showToastResource(R.string.error_has_occured);
    }
    callback.dialog.dismiss();
  }
}
