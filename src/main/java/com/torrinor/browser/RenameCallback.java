package com.torrinor.browser;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YError;
import com.torrinor.menu.CloudObjErrorCallback;

class RenameCallback extends CloudObjErrorCallback {
    final FileDetailFragment fragment;
    final String newName;

    RenameCallback(FileDetailFragment fragment, String newName) {
        this.fragment = fragment;
        this.newName = newName;
    }

    @Override
    public void onCloudError(YError error, CloudObj obj) {
        String name = "";
        if (fragment.file.IsDir()) {
            name = fragment.getString(R.string.successfullyrenamedfolder);
        } else {
            name = fragment.getString(R.string.successfullyrenamedfile);
        }

        ToastUtils.showToast(name + " " + newName);
    }
}
