package com.torrinor.share;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.torrinor.copyswig.LinkObj;
import com.torrinor.core.CallbackBase;

class LinkUpdateCallback extends CallbackBase {
  final PrivacyToggleAction parent;
  final ProgressHudDialog progressDialog;

  LinkUpdateCallback(PrivacyToggleAction action, ProgressHudDialog prog) {
    parent = action;
    progressDialog = prog;
  }

  @Override
  public void onResult(Object link) {
    onUpdated((LinkObj) link);
  }

  public void onUpdated(LinkObj link) {
    parent.listener.onPrivacyChosen(parent.makePublic);
  }

  @Override
  public void onStart() {
    try {
      progressDialog.dismiss();
      parent.dialog.dismiss();
    } catch (NullPointerException npe) {
    }
  }
}
