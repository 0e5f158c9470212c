package com.torrinor.share;

import com.torrinor.copyswig.LinkObj;
import com.torrinor.core.CallbackBase;
import com.torrinor.menu.CloudObjChecks;

class ShareLinkCallback extends CallbackBase {
  final ShareController owner;

  ShareLinkCallback(ShareController c) {
    owner = c;
  }

  @Override
  public void onResult(Object link) {
    onLinkLoaded((LinkObj) link);
  }

  public void onLinkLoaded(LinkObj link) {
    if (link.getOID().intValue() != 0) {
      if (CloudObjChecks.isLinkPublic(link)) {
        owner.showIntentDialog(0);
      } else {
        owner.showEmailDialog(0);
      }
    } else {
      owner.showEmailDialog(0);
    }
  }
}
