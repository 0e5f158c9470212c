/*
 * Receives the result of a create-folder request. On success it refreshes the fragment's list and
 * toasts the folder name. On failure it maps the error code to a toast.
 */
package com.torrinor.browser;

import com.torrinor.R;
import com.torrinor.copyswig.COPY_CLOUDSYNC_CCODE;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.cyroza.common.util.ToastUtils;

class CreateFolderCallback extends CallbackBase {
    final CreateFolderDialogListener parent;
    final String folderName;

    CreateFolderCallback(CreateFolderDialogListener parent, String folderName) {
        this.parent = parent;
        this.folderName = folderName;
    }


    @Override
    public void onResult(Object obj) {
        // The create call yields no value, so the Void cast only routes the result into onSuccess.
        onSuccess((Void) obj);
    }

    public void onSuccess(Void result) {
        // Reaches the list through the listener's fragment, so the new folder appears without
        // leaving the view.
        parent.fragment.listAdapter.refresh();

        ToastUtils.showToast(CopyApplication.getAppContext().getString(R.string.create_folder_success) + " " + folderName);
    }

    @Override
    public void onError(CopyException e) {
        // The base handling runs before the toast is chosen.
        super.onError(e);

        // Only the invalid-file-name code gets its own message; every other code falls back to the
        // generic create error with the name appended.
        if (e.getCode() == COPY_CLOUDSYNC_CCODE.CSMERR_INVALID_FILE_NAME.swigValue())
            ToastUtils.showToast(CopyApplication.getAppContext().getString(R.string.error_invalid_folder_name) + " " + folderName);

        else
            ToastUtils.showToast(CopyApplication.getAppContext().getString(R.string.create_folder_error) + " " + folderName);
    }
}
