package com.torrinor.widgets;

import android.content.Context;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private boolean checked = false;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };


    public CheckableLinearLayout(Context context) {
        super(context);
    }

    /**
     * @return Whether this View is currently in the checked state.
     * @see Checkable#isChecked()
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Change the checked state of this view.
     *
     * @param checked The new checked state; true for checked, false for not checked
     * @see Checkable#setChecked(boolean)
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
    }

    /**
     * Changes the checked state of this view.
     *
     * @see Checkable#toggle()
     */
    @Override
    public void toggle() {
        setChecked(!checked);
    }


    /**
     * Adds the checked state to the drawable state while this view is checked.
     *
     * @param extraSpace if the base view class wants to leave room for more state bits.
     * @return the drawable state with the additional states requested.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Ask the parent to create the state for us and return it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

}
