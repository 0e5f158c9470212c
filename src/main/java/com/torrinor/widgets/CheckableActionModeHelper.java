package com.torrinor.widgets;

import android.view.View;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The action mode callback of an {@link AbsCheckableListView}: passes each call to the list's
 * {@link AbsCheckableListView.CheckableActionModeCallback} and, when the mode ends, unchecks the
 * items and forgets the mode, as MultiSelectListView does.
 */
class CheckableActionModeHelper implements ActionMode.Callback {
	private final AbsCheckableListView<?> listView;
	private AbsCheckableListView.CheckableActionModeCallback callback;

	CheckableActionModeHelper(AbsCheckableListView<?> listView) {
		this.listView = listView;
	}

	void setCallback(AbsCheckableListView.CheckableActionModeCallback callback) {
		this.callback = callback;
	}

	void onItemCheckStateChanged(ActionMode mode, View view, boolean checked) {
		callback.onItemCheckStateChanged(mode, view, checked);
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return callback.onCreateActionMode(mode, menu);
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return callback.onPrepareActionMode(mode, menu);
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return callback.onActionItemClicked(mode, item);
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		callback.onDestroyActionMode(mode);
		listView.mAdapter.clearChecked();
		listView.mActionMode = null;
	}
}
