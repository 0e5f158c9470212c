/*
 * Callback for the existing-link lookup: it casts the result to LinkObj and copies its URL to the
 * clipboard through the dialog.
 */
package com.torrinor.dialogs;

import com.torrinor.copyswig.LinkObj;
import com.torrinor.core.CallbackBase;

class LinkCallback extends CallbackBase {
  final IntentChooserDialog dialog;

  LinkCallback(IntentChooserDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void onResult(Object obj) {
    onLinkCreated((LinkObj) obj);
  }

  public void onLinkCreated(LinkObj obj) {
    dialog.copyLink(obj.getUrl());
  }
}
