/*
 * A multiple-choice ListView where a tap in the left seventh of the width toggles the row under
 * it, while an ordinary click only notifies the item click listener. setItemChecked also updates
 * the row CheckBox found by its position tag. clearChecked unchecks each checked position.
 */
package com.torrinor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

public class SelectableListView extends ListView {

	public SelectableListView(Context context) {
		super(context);
		setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	public SelectableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	public SelectableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	/**
	 * Unlike the base ListView, a click here does not toggle the checked state; it plays the click
	 * sound, sends the accessibility event and calls the listener, and it returns false when no
	 * listener is set.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		AdapterView.OnItemClickListener listener = getOnItemClickListener();
		if (listener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			if (view != null) {
				view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
			}
			listener.onItemClick(this, view, position, id);
			return true;
		}

		return false;
	}

	/**
	 * selecting is set by a down in the left strip; downPosition is the row under that down, or
	 * INVALID_POSITION.
	 */
	boolean selecting = false;
	int downPosition;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean val = true;
		int action = event.getAction();
		int X = (int) event.getX();
		int Y = (int) event.getY();

		// Example: on a list 700 px wide, a down with X below 100 starts selection and bypasses
		// the list's own scrolling and clicking.
		if (action == MotionEvent.ACTION_DOWN && X < (getWidth() / 7)) {
			selecting = true;
			downPosition = pointToPosition(X, Y);
		}

		if (selecting) {
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				int p = pointToPosition(X, Y);
				// Moving onto another row cancels the toggle, and later events of the gesture go
				// to the list.
				if (p != downPosition) {
					selecting = false;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_CANCEL:
				selecting = false;
				break;
			// Any other action, such as up, ends selection and toggles the row under the finger.
			default:

				selecting = false;
				int pos = pointToPosition(X, Y);
				if (downPosition != ListView.INVALID_POSITION) {
					setItemChecked(pos, !(isItemChecked(pos)));
				}
				break;
			}
		} else {
			val = super.onTouchEvent(event);
		}

		return val;
	}

	public void setItemChecked(int position, boolean value) {
		Log.v("SelectableListView", "Checking position" + String.valueOf(position));
		super.setItemChecked(position, value);
		// A row's CheckBox is found by a tag equal to its position, boxed as an Integer; rows that
		// are not on screen have none.
		CheckBox cb = (CheckBox) findViewWithTag(position);
		if (cb != null) {
			cb.setChecked(value);
		}
	}

	public void clearChecked() {
		SparseBooleanArray checked = getCheckedItemPositions();
		for (int i = 0; i < checked.size(); i++) {
			if (checked.valueAt(i)) {
				// Calling super skips the CheckBox update, and only positions marked true are
				// cleared.
				super.setItemChecked(checked.keyAt(i), false);
			}
		}
	}

}
