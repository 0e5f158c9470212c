/*
 * Set on the link list for links the signed-in user created; a tap on a row opens that row's
 * context menu in the link list, flagged as started by a click.
 */
package com.torrinor.browser;

import android.view.View;

import com.torrinor.adapter.ItemClickListener;
import com.torrinor.copyswig.CloudObj;

class LinkListContextListener implements ItemClickListener {
    final FileDetailFragment fragment;

    LinkListContextListener(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(CloudObj obj, View v) {
        fragment.linkList.setSpawnedFromClick(true);
        fragment.linkList.showContextMenuForChild(v);
    }
}
