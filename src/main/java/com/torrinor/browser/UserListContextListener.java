/*
 * Set by registerLinkMenu for links the signed-in user created; a tap opens the tapped row's
 * context menu in the link list, flagged as started by a click.
 */
package com.torrinor.browser;

import android.view.View;

import com.torrinor.adapter.ItemClickListener;
import com.torrinor.copyswig.CloudObj;

class UserListContextListener implements ItemClickListener {
    final FileDetailFragment fragment;

    UserListContextListener(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(CloudObj obj, View v) {
        fragment.linkList.setSpawnedFromClick(true);
        fragment.linkList.showContextMenuForChild(v);
    }
}
