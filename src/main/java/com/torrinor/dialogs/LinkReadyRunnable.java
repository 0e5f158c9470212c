/*
 * Runs on the UI thread with a finished link. After hiding the HUD it either copies the URL and
 * keeps the dialog open, or shares it and closes the dialog.
 */
package com.torrinor.dialogs;

import com.torrinor.copyswig.LinkObj;

class LinkReadyRunnable implements Runnable {
  final LinkTaskCallback callback;
  final LinkObj obj;

  LinkReadyRunnable(LinkTaskCallback callback, LinkObj obj) {
    this.callback = callback;
    this.obj = obj;
  }

  public void run() {
    try {
      callback.hud.dismiss();
    } catch (NullPointerException npe) {

    }

    if(callback.copyLink) {
      callback.dialog.copyLink(this.obj.getUrl());
    } else {
      callback.dialog.shareLink(this.obj.getUrl());
      callback.dialog.dismiss();
    }
  }
}
