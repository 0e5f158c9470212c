/*
 * Runs the delayed search that SearchQueryListener posts, using whatever text the fragment holds
 * when the delay ends.
 */
package com.torrinor.browser;

/**
 * Called after a short delay after having entered the text query into
 * the SearchView.  This is called by an OnQueryTextListener
 */

class SearchRunnable implements Runnable {
    final SearchQueryListener listener;

    SearchRunnable(SearchQueryListener queryListener) {
        this.listener = queryListener;
    }

    @Override
    public void run() {
        // The path is read here rather than captured when posted, and true marks the search as the
        // delayed, typed kind.
        listener.fragment.performSearch(listener.fragment.pendingLinkPath, true);
    }
}
