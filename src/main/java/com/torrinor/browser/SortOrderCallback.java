/*
 * Applies the sort chosen in a dialog. It logs the choice, sets it on the cloud model, saves it
 * for the current folder, and then redraws and reloads the list.
 */
package com.torrinor.browser;

import android.util.Pair;

import com.torrinor.R;
import com.torrinor.copyswig.SortDirection;
import com.torrinor.copyswig.SortTypes;
import com.torrinor.dialogs.SortCallback;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.NetworkUtil;

/**
 * Sort the list of CloudObj in fileListAdapter and store the sort type.
 */
class SortOrderCallback implements SortCallback {
	final CloudObjListFragment fileListFragment;

	SortOrderCallback(CloudObjListFragment fileListFragment) {
		this.fileListFragment = fileListFragment;
	}

	@Override
	public void onSortSelected(Pair sortPair) {
		// The raw Pair is cast unchecked, so the dialog must send a SortTypes first and a
		// SortDirection second; other element types lead to a ClassCastException once the elements
		// are used.
		Pair<SortTypes, SortDirection> pair = (Pair<SortTypes, SortDirection>) sortPair;
		AnalyticsTracker.getInstance().trackResourceEvent(R.string.category_file_action,
				R.string.action_sort,
				pair.first.toString() + " - " + pair.second.toString(), -1);
		fileListFragment.cloudModel.SetSortOrder(pair.first, pair.second);
		// Favorite views share one saved key, "offline_file_sort". Any other folder saves under
		// its own native path, so each folder keeps its own order.
		if (fileListFragment.currentObj.IsViewFavorite()) {
			NetworkUtil.setSortOrder("offline_file_sort",
					pair);
		} else {
			NetworkUtil.setSortOrder(fileListFragment.currentObj
					.GetPath().AsNativePath(), pair);
		}
		fileListFragment.listAdapter.notifyDataSetChanged();

		fileListFragment.refreshList(false);
	}
}
