/*
 * Sets the list fragment's empty-view text, using the no-results string while the fragment is in
 * search mode and the empty-browser string otherwise.
 */
package com.torrinor.browser;

import com.torrinor.R;

class EmptyStateRunnable implements Runnable {
    final CloudObjListFragment fragment;

    EmptyStateRunnable(CloudObjListFragment f) {
      this.fragment = f;
    }

    @Override
    public void run() {
      // show appropriate message if search here
      fragment.emptyView.setText(fragment.searchMode ? fragment.getString(R.string.no_results)
          : fragment.getString(R.string.empty_browser_fragment));
    }
  }
