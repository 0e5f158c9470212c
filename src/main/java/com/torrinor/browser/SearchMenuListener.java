/*
 * Tracks search mode on the fragment when the search action view opens and closes. It saves the
 * current object on expand and restores it on collapse, unless the collapse was caused by a touch
 * inside the search results.
 */
package com.torrinor.browser;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

import com.cyroza.common.util.ToastUtils;

/**
 * Manages the Expand and Collapse events for the Action View
 * for the SearchView Widget
 */

class SearchMenuListener implements MenuItemCompat.OnActionExpandListener {
    final CloudObjListFragment fragment;

    SearchMenuListener(CloudObjListFragment slf) {
        this.fragment = slf;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        fragment.searchMode = true;
        // Remembered so that collapsing can return the browser to where it was before searching.
        fragment.savedObj = fragment.currentObj;

        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        ToastUtils.hideKeyboard(fragment.getActivity());

        // touchedInSearch is a one-shot flag: when set, the collapse leaves the fragment where it
        // is, keeps search mode on and only clears the flag.
        if (!fragment.touchedInSearch) {
            fragment.setLinkView(false);

            fragment.currentObj = fragment.savedObj;
            fragment.setCurrentObject(fragment.currentObj);
            fragment.searchMode = false;

        } else {
            fragment.touchedInSearch = false;
        }

        return true;
    }
}
