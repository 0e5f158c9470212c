/*
 * Handles the result of a rename: the renamed object replaces the fragment's file, the file model
 * is reopened, and a toast names the new object as a folder or a file.
 */
package com.torrinor.browser;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YError;
import com.torrinor.menu.CloudObjErrorCallback;

class RenameCallback extends CloudObjErrorCallback {
    final FileDetailFragment fragment;

    RenameCallback(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloudError(YError error, CloudObj obj) {
        // The error argument is not read; only the object drives the update.
        fragment.file = obj;
        fragment.loadFileModel();
        String name = "";
        if (obj.IsDir()) {
            name = fragment.getString(R.string.successfullyrenamedfolder);
        } else {
            name = fragment.getString(R.string.successfullyrenamedfile);
        }

        ToastUtils.showToast(name + " " + obj.GetDisplayName());
    }
}
