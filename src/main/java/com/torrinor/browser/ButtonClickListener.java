/*
 * Handles taps on the detail button by giving a copy of the fragment's file to the host activity,
 * and does nothing when no host is attached.
 */
package com.torrinor.browser;

import android.view.View;

import com.torrinor.copyswig.CloudObj;

class ButtonClickListener implements View.OnClickListener {
    final FileDetailFragment fragment;

    ButtonClickListener(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.host != null) {
            fragment.host.onCloudObjSelected(new CloudObj(fragment.file));
        }
    }
}
