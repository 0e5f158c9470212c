/*
 * Reports the result of an asynchronous folder creation that FileChooserFragment.createFolder
 * starts, showing a toast with the folder name in either case.
 */
package com.torrinor.browser;

import android.view.View;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.COPY_CLOUDSYNC_CCODE;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;

class FolderCreateCallback extends CallbackBase {

    final FileChooserFragment chooser;
    final String folderName;

    FolderCreateCallback(FileChooserFragment chooser, String folderName) {
        this.chooser = chooser;
        this.folderName = folderName;
    }

    @Override
    public void onResult(Object result) {
        onFolderCreated((Void) result);
    }

    /**
     * Delivery is skipped once the chooser has no activity or is detached, because the success
     * path touches its adapter and views.
     */
    @Override
    public boolean shouldDeliver() {
        return (chooser.activity != null) && !chooser.isDetached();
    }

    public void onFolderCreated(Void ignored) {
        ToastUtils.showToast(CopyApplication.getAppContext().getString(R.string.created_folder) + " " + folderName);
        chooser.adapter.notifyDataSetChanged();
        chooser.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onError(CopyException ce) {
        // An invalid-name code gets its own message, and any other error gets the generic creation
        // message.
        if (ce.getCode() == COPY_CLOUDSYNC_CCODE.CSMERR_INVALID_FILE_NAME.swigValue()) {
        	ToastUtils.showToast(CopyApplication.getAppContext().getString(R.string.error_invalid_folder_name) + " " + folderName);
        } else {
        	ToastUtils.showToast(CopyApplication.getAppContext().getString(R.string.create_folder_error) + " " + folderName);
        }
    }
}
