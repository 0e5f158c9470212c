/*
 * Receives adapter events for the shared-users grid of a FileDetailFragment and reacts to them. It
 * switches the link menu and the sharing animation according to the user count, and maps adapter
 * positions to the child views of the user list.
 */
package com.torrinor.browser;

import android.view.View;

import com.torrinor.adapter.AdapterListener;
import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObj;

/**
 * Class handling grid events
 */
class GridEventListener implements AdapterListener {
    final FileDetailFragment owner;

    GridEventListener(FileDetailFragment fileDetailFragment) {
        this.owner = fileDetailFragment;
    }

    /**
     * Zero users registers the link menu as off and starts the sharing animation; any other count
     * does the opposite. The user adapter is refreshed in both cases.
     */
    @Override
    public void onEvent(CallbackEvent event, int numberOfUsers) {
        if (numberOfUsers == 0) {
            owner.registerLinkMenu(false);
            owner.animateSharing(true);
        } else {
            owner.registerLinkMenu(true);
            owner.animateSharing(false);
        }

        //refresh the user list
        owner.userAdapter.notifyDataSetChanged();
    }

    /**
     * Adds selectedIndex to the position, then subtracts the first visible position to get a child
     * index; e.g. selectedIndex 2, position 3 and first visible 4 give child 1. Returns null when
     * that position is scrolled out of view.
     */
    @Override
    public View provideView(CloudObj cloudObj, int position, int filter) {
        int currentPos = owner.selectedIndex + position;
        int pos = currentPos - owner.userList.getFirstVisiblePosition();

        return (owner.userList.isPositionVisible(currentPos)) ? owner.userList.getChildAt(pos) : null;
    }
}
