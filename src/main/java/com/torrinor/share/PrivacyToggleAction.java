package com.torrinor.share;

import android.content.res.Resources;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.UpdateLinkParam;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.ConfirmationListener;
import com.torrinor.menu.CloudObjCollectionUtils;

class PrivacyToggleAction extends ConfirmationListener {
  final ShareController owner;
  final Resources resources;
  final boolean makePublic;
  final CloudObj target;
  final PrivacyListener listener;
  final ConfirmationDialog dialog;

  PrivacyToggleAction(ShareController owner, Resources r, boolean makePublic, CloudObj target, PrivacyListener listener, ConfirmationDialog conf) {
    this.owner = owner;
    resources = r;
    this.makePublic = makePublic;
    this.target = target;
    this.listener = listener;
    this.dialog = conf;
  }

  @Override
  public boolean onPositive() {
    final ProgressHudDialog prog = ProgressHudDialog.newInstance(resources.getString(R.string.updating_link), R.color.accentColor);
    UpdateLinkParam par = new UpdateLinkParam();
    par.SetPublic(makePublic);
    CopyApplication.getApiSession().updateLink(CloudObjCollectionUtils.toCollection(target), par, new LinkUpdateCallback(this, prog));
    prog.show(owner.hostActivity.getFragmentManager(), "prog");
    return true;
  }

  @Override
  public boolean onNegative() {
    return false;
  }
}
