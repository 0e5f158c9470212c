/*
 * A RelativeLayout that implements Checkable and adds state_checked to its drawable state while
 * checked, letting state-list drawables show the checked look.
 */
package com.torrinor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
	
	private boolean checked = false;
	private static final int[] checkedState = new int [] {
		android.R.attr.state_checked };

	public CheckableRelativeLayout(final Context context) {
    this(context, null, 0);
  }
  
  public CheckableRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

	@Override
	public boolean isChecked() {
		return checked;
	}
	@Override
	public void setChecked (final boolean isChecked)
	{
		checked = isChecked;
		// Without this refresh, drawables would keep the old state until something else rebuilt
		// it.
		refreshDrawableState();
	}
	@Override
	public void toggle() {
		setChecked (!checked);
	}
	
	@Override
	protected int[] onCreateDrawableState (final int extraSpace)
	{
		// Asks for one extra slot, which state_checked fills only while checked.
		final int[] drawableState = super.onCreateDrawableState (extraSpace + 1);
		if (checked) {
			mergeDrawableStates (drawableState, CheckableRelativeLayout.checkedState);
		}
		return drawableState;
	}

}
