package com.torrinor.browser;

import com.torrinor.copyswig.YError;
import com.torrinor.menu.ErrorCallback;

class DeleteCallback extends ErrorCallback {
    final FileDetailFragment fragment;

    DeleteCallback(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(YError error) {
        fragment.getActivity().onBackPressed();
    }
}
