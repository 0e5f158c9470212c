/*
 * Handles the result of a link permission update started by UserPermissionDialog. As the update
 * starts it closes both the progress HUD and the permission dialog.
 */
package com.torrinor.dialogs;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.torrinor.copyswig.LinkObj;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;

class LinkUpdateCallback extends CallbackBase {
    final UserPermissionDialog dialog;
    final ProgressHudDialog progressDialog;

    LinkUpdateCallback(UserPermissionDialog dialog, ProgressHudDialog progressHudDialog) {
        this.dialog = dialog;
        progressDialog = progressHudDialog;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a LinkObj, or the cast throws ClassCastException.
        LinkObj linkObj = (LinkObj) result;
        onLinkUpdated(linkObj);
    }

    public void onLinkUpdated(LinkObj result) {
    }

    @Override
    public void onStart() {
        // Any exception raised while dismissing either dialog is ignored.
        try {
            progressDialog.dismiss();
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(CopyException exception) {
        super.onError(exception);
    }
}
