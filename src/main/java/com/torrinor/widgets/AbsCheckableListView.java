package com.torrinor.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.torrinor.adapters.AbsCheckableCursorAdapter;

public abstract class AbsCheckableListView<K> extends ListView implements AdapterView.OnItemLongClickListener {
	/**
	 * The adapter held by the listview (so we can toggle the check state)
	 */
	AbsCheckableCursorAdapter<K> mAdapter;

	private static final String KEY_SUPER_STATE = "com.torrinor.widget.AbsCheckableListView.SUPER_SAVED_STATE";
	private static final String KEY_ACTION_MODE = "com.torrinor.widget.AbsCheckableListView.IS_IN_ACTION_MODE";
	/**
	 * Reference to the started ActionMode (if started)
	 */
	ActionMode mActionMode;

	/**
	 * Adapter which will also manage the ActionMode
	 */
	private CheckableActionModeHelper mActionModeCallback;

	public AbsCheckableListView(Context context) {
		super(context);
		setOnItemLongClickListener(this);
	}

	public AbsCheckableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public AbsCheckableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnItemLongClickListener(this);
	}

	public void setAdapter(AbsCheckableCursorAdapter<K> adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter);
	}

	public AbsCheckableCursorAdapter<K> getCheckableAdapter() {
		return mAdapter;
	}

	/**
	 * Set the CheckableActionModeCallback for the action mode
	 * 
	 * @param callback
	 */
	public void setCheckableActionModeCallback(CheckableActionModeCallback callback) {
		if (mActionModeCallback == null)
			mActionModeCallback = new CheckableActionModeHelper(this);
		mActionModeCallback.setCallback(callback);
	}

	/**
	 * Set the check state for the view and notify the mode callback
	 * 
	 * @param view
	 * @param checked
	 */
	public void setItemChecked(View view, boolean checked) {
		K key = keyForView(view);
		mAdapter.setChecked(key, checked);
		if (mActionMode == null)
			mActionMode = startActionModeCompat();
		mActionModeCallback.onItemCheckStateChanged(mActionMode, view, checked);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		boolean handled = true;
		if (mActionMode != null) {
			K key = keyForView(view);
			boolean checked = mAdapter.isChecked(key);
			if (checked) {
				mAdapter.setChecked(key, false);
			} else {
				mAdapter.setChecked(key, true);
			}
			mActionModeCallback.onItemCheckStateChanged(mActionMode, view, !checked);
		} else {
			handled = super.performItemClick(view, position, id);
		}
		return handled;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		K key = null;
		boolean handled = false;

		// if the actionmode is not active, start it.
		// This will call the callback and set the item for the view as checked
		if (mActionMode == null) {
			if ((mActionMode = startActionModeCompat()) != null) {
				key = keyForView(view);
				mAdapter.setChecked(key, true);
				mActionModeCallback.onItemCheckStateChanged(mActionMode, view, true);
				handled = true;
			}
		}
		return handled;
	}

	private ActionMode startActionModeCompat() {
		Context context = getContext();
		ActionMode mode = null;
		
		if (context instanceof SherlockFragmentActivity)
			mode = ((SherlockFragmentActivity) context).startActionMode(mActionModeCallback);
		else if (context instanceof SherlockActivity)
			mode = ((SherlockActivity) context).startActionMode(mActionModeCallback);
		
		return mode;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
		bundle.putBoolean(KEY_ACTION_MODE, mActionMode != null);
		if (mAdapter != null)
			mAdapter.onSaveInstanceState(bundle);
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE));
		// If adapter is not set yet, skip restoring the state
		if (mAdapter != null)
			mAdapter.onRestoreInstanceState(bundle);
		// If mode was active, start it again
		if (bundle.getBoolean(KEY_ACTION_MODE)) {
			mActionMode = startActionModeCompat();
			mActionMode.invalidate();
		}
	}

	/**
	 * Override this method to return a unique key to identify the item
	 * clicked or longclicked. This may be the adapter position or some id you
	 * can fetch from the view
	 * 
	 * @param view
	 * @return
	 */
	public abstract K keyForView(View view);

	/**
	 * Action mode callback that is also told when an item's check state changes
	 */
	public interface CheckableActionModeCallback extends ActionMode.Callback {
		void onItemCheckStateChanged(ActionMode mode, View view, boolean checked);
	}
}
