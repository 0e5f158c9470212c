/*
 * Confirming deletes the object the dialog was opened for. A progress HUD naming the object is
 * created, then the delete request is sent with a PageNavigationTask that gets the HUD and the
 * page count. The HUD is shown after the request is sent. Declining does nothing, and both answers
 * return false.
 */
package com.torrinor.activities;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.ConfirmationListener;
import com.torrinor.menu.CloudObjCollectionUtils;
import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.LogUtils;

/**
 * Deletes the image on request
 */
class DeleteConfirmDialogListener extends ConfirmationListener {
    final PreviewActivity activity;
    final CloudObj cloudObj;

    DeleteConfirmDialogListener(PreviewActivity previewActivity, CloudObj object) {
        activity = previewActivity;
        cloudObj = object;
    }

    @Override
    public boolean onPositive() {
        LogUtils.info("Deleting "+activity.currentPage+" of "+activity.pagerAdapter.getRealCount());
        // The count is read before the request, so the follow-up task gets the number of pages as
        // it was before the delete.
        final int count = activity.pagerAdapter.getRealCount();
        ProgressHudDialog dialog = ProgressHudDialog.newInstance(activity.getString(R.string.deleting) + cloudObj.GetDisplayName() + "...",
            R.color.accentColor);
        CopyApplication.getApiSession().delete(CloudObjCollectionUtils.toCollection(
            cloudObj), new PageNavigationTask(this, dialog, count));
        dialog.show(activity.getFragmentManager(), "delete_progress");
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
