/*
 * Runs the media browser's contextual action mode: it inflates the upload menu, keeps the title in
 * step with the selection count, forwards item clicks to the fragment and clears the selection
 * when the mode ends.
 */
package com.torrinor.browser;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.torrinor.R;

class MediaBrowserActionModeCallback implements ActionMode.Callback {
	final MediaBrowserFragment fragment;

	MediaBrowserActionModeCallback(MediaBrowserFragment mediaBrowserFragment) {
		this.fragment = mediaBrowserFragment;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		int selectedItems = fragment.adapter.getSelectedCount();

		if (selectedItems == 0) {
			fragment.finishActionMode();
		} else {
			mode.setTitle(selectedItems + " " + fragment.getString(R.string.selected));
		}

		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		fragment.adapter.clearSelection();
		fragment.actionMode = null;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.media_browser, menu);

		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return fragment.handleMenuItem(item.getItemId());
	}
}
