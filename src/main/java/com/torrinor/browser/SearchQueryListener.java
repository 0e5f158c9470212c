/*
 * Turns SearchView text into searches on the fragment. A submit searches at once. Typing stores
 * the trimmed text in the fragment's pendingLinkPath and, once the text is long enough, reposts
 * one shared SearchRunnable on a fresh Handler. Because each keystroke removes the earlier post,
 * only the last text typed within the delay is searched.
 */
package com.torrinor.browser;

import android.os.Handler;
import android.support.v7.widget.SearchView;

import com.torrinor.R;
import com.torrinor.menu.AnalyticsTracker;

/**
 * Handles the text queries performed on the new Search Functionality.
 * All queries longer than 2 characters are delayed by 500 milliseconds.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    final CloudObjListFragment fragment;

    SearchQueryListener(CloudObjListFragment slf) {
        this.fragment = slf;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        //this is called when search button is pressed
        //this is not called on every keystroke but on every press of search button
        fragment.pendingLinkPath = query.trim();
        // A submit searches immediately and passes false, unlike the delayed run from
        // SearchRunnable, which passes true.
        fragment.performSearch(fragment.pendingLinkPath, false);

        AnalyticsTracker.getInstance().trackResourceEventDefault(
                R.string.category_account_action, R.string.action_search);

        // Returning false leaves the SearchView's own submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        //this is called on every keystroke
        //you definitely don't want to perform the search on every keystroke until the text is large enough
        if (query.equals("") || query.equals(fragment.pendingLinkPath)) {
            return false;
        }

        // The stored text is trimmed, while the comparison above uses the raw text.
        fragment.pendingLinkPath = query.trim();

        // One runnable is created and reused; it reads pendingLinkPath when it runs, so it always
        // searches the newest text.
        if (fragment.pendingRunnable == null) {
            fragment.pendingRunnable = new SearchRunnable(this);
        }

        // Example: typing "a", "ab" and "abc" only records the text for the first two; "abc"
        // (length 3) schedules a search 500 ms later. A fourth key within that time cancels the
        // post and schedules it again.
        if (query.length() > 2) {
            if (fragment.handler != null) {
                fragment.handler.removeCallbacks(fragment.pendingRunnable);
                fragment.handler = null;
            }

            fragment.handler = new Handler();
            fragment.handler.postDelayed(fragment.pendingRunnable, 500);
        }

        return true;

    }
}
