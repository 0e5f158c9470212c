/*
 * Finishes removing a link or user share: it dismisses the progress HUD, shows a toast with the
 * removed name, and hides the user list once the last link or user is gone. Errors also dismiss
 * the HUD before going to the base handler.
 */
package com.torrinor.browser;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.VoidTask;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;

class RemoveCallback extends CallbackBase {
    final FileDetailFragment fragment;
    final String deletedName;
    final boolean wasLink;
    final ProgressHudDialog progressDialog;

    RemoveCallback(FileDetailFragment fragment, String deletedName, boolean wasLink, ProgressHudDialog progressDialog) {
        this.fragment = fragment;
        this.deletedName = deletedName;
        this.wasLink = wasLink;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(Object t) {
        onFinished();
        ToastUtils.showToast(CopyApplication.getAppContext().getString(R.string.successfully_deleted) + deletedName);
        // Removing the last link clears isLink, re-registers the link menu and hides the user
        // list; removing the last user only hides the list.
        if (wasLink && fragment.linkAdapter.getCount() == 0) {
            fragment.isLink = false;
            fragment.registerLinkMenu(false);
            fragment.setUserListVisible(false);
        }

        if (!wasLink && fragment.userAdapter.getCount() == 0) {
            fragment.setUserListVisible(false);
        }
    }

    @Override
    public void onError(CopyException e) {
        onFinished();
        super.onError(e);
    }

    void onFinished() {
        // A missing dialog is tolerated.
        try {
            progressDialog.dismiss();
        } catch (NullPointerException e) {}
    }
}
