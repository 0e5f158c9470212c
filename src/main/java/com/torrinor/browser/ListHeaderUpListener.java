/*
 * Click callback that hands each click to the owning fragment's navigateUp and ignores which view
 * was clicked.
 */
package com.torrinor.browser;

import android.view.View;

class ListHeaderUpListener implements View.OnClickListener {
    final CloudObjListFragment owner;

    ListHeaderUpListener(CloudObjListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.navigateUp();
    }
}
