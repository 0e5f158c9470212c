/*
 * A FrameLayout that can be checked and reports state_checked in its drawable state, so state-list
 * backgrounds can draw the checked look.
 */
package com.torrinor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {
	private boolean checked = false;
	private static final int[] checkedState = new int [] {
			android.R.attr.state_checked };
	
	public CheckableFrameLayout (final Context context) {
		this (context, null, 0);
	}
	
	public CheckableFrameLayout (final Context context, final AttributeSet attrs, final int defStyle) {
		super (context, attrs, defStyle);
	}

	@Override
	public boolean isChecked () {
		return checked;
	}

	@Override
	public void setChecked (final boolean isChecked) {
		checked = isChecked;
		// Rebuilds the drawable state so the change is drawn at once.
		refreshDrawableState ();
	}

	@Override
	public void toggle () {
		setChecked (!checked);
	}

	@Override
	protected int[] onCreateDrawableState (final int extraSpace) {
		// One extra slot is requested so mergeDrawableStates has room for state_checked.
		final int[] drawableState = super.onCreateDrawableState (extraSpace + 1);
		if (checked) {
			mergeDrawableStates (drawableState, CheckableFrameLayout.checkedState);
		}
		return drawableState;
	}

}
