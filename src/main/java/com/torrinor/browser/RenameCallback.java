package com.torrinor.browser;

import com.cyroza.common.utils.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YError;
import com.torrinor.menu.CloudObjCallback;

class RenameCallback extends CloudObjCallback {
    final FileDetailFragment fragment;
    final String newName;

    RenameCallback(FileDetailFragment fragment, String newName) {
        this.fragment = fragment;
        this.newName = newName;
    }

    @Override
    public void onComplete(YError error, CloudObj obj) {
        String name = "";
        if (fragment.file.IsDir()) {
            name = fragment.getString(R.string.successfullyrenamedfolder);
        } else {
            name = fragment.getString(R.string.successfullyrenamedfile);
        }

        ToastUtils.showText(name + " " + newName);
    }
}
