package com.torrinor.share;

import android.app.Activity;
import android.content.res.Resources;

import com.cyroza.common.util.ConnectivityHelper;
import com.cyroza.common.util.LogUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.BooleanCallback;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.EmailChooserDialog;
import com.torrinor.dialogs.IntentChooserDialog;
import com.torrinor.core.CopyException;
import com.torrinor.menu.CloudObjChecks;

public class ShareController implements BooleanCallback {
  Activity hostActivity;
  private CloudObjCollection selection;
  private boolean useEmailByDefault = false;


  public ShareController(Activity activity) {
    hostActivity = activity;
  }

  public void share(CloudObjCollection collection) {
    try {
      CopyException.checkAccess();
    } catch (CopyException e) {
      ToastUtils.showToast(e.getMessage());
      return;
    }

    selection = collection;

    if (collection.Size() > 1) {
      CopyApplication.getApiSession().findLinkByFilePaths(collection, new ShareLinkCallback(this));
    } else if (collection.Size() == 1) {
      CloudObj obj = CloudObjChecks.loadRootObj(collection.At(0).GetPath().AsNativePath());
      if (!obj.IsLink()) {
        showEmailDialog(0);
      } else if (CloudObjChecks.isPublicLink(obj)) {
        showIntentDialog(0);
      } else {
        showEmailDialog(0);
      }
    }
  }

  public void changePrivacy(final CloudObj target, final PrivacyListener listener) {
    if (!ConnectivityHelper.isOnline()) {
      ToastUtils.showToastResource(R.string.no_internet);
    } else {
      final boolean makePublic = !CloudObjChecks.isPublicLink(target);
      LogUtils.info(makePublic ? "public" : "secure");
      final Resources r = CopyApplication.getAppContext().getResources();
      final ConfirmationDialog conf = ConfirmationDialog.create(
        makePublic ? r.getString(R.string.dialog_share_switch_public) : r.getString(R.string.dialog_share_switch_secure),
        makePublic ? r.getString(R.string.sharing_privacy_confirmation_public) : r.getString(R.string.sharing_privacy_confirmation_secure)
      );
      conf.setListener(new PrivacyToggleAction(this, r, makePublic, target, listener, conf));
      conf.show(hostActivity.getFragmentManager(), "conf");
    }
  }

  void showEmailDialog(int eachOneChecked) {
    EmailChooserDialog emailChooserDialog = EmailChooserDialog.newInstance(selection, eachOneChecked);
    emailChooserDialog.setListener(this);
    emailChooserDialog.show(hostActivity.getFragmentManager(), "show_email");
  }

  final void showIntentDialog(int eachOneChecked){
    IntentChooserDialog intentChooserDialog = IntentChooserDialog.newInstance(selection, eachOneChecked);
    intentChooserDialog.setListener(this);
    intentChooserDialog.show(hostActivity.getFragmentManager(), "show_intent");
  }

  @Override
  public void onResult(boolean isNegative) {
    int checked = useEmailByDefault ? 1 : 0;
    if (isNegative){
      showEmailDialog(checked);
    }else{
      showIntentDialog(checked);
    }
  }
}
