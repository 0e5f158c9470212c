/*
 * Receives the result of a delete started from the detail fragment and sends the activity back
 * when an error is reported.
 */
package com.torrinor.browser;

import com.torrinor.copyswig.YError;
import com.torrinor.menu.ErrorRunnable;

class DeleteCallback extends ErrorRunnable {
    final FileDetailFragment fragment;

    DeleteCallback(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(YError error) {
        fragment.getActivity().onBackPressed();
    }
}
