/*
 * A ViewAnimator that is also Checkable: its checked flag picks the displayed child, 1 when
 * checked and 0 otherwise, and adds the platform's checked state to its drawable state so
 * state-list backgrounds follow it.
 */
package com.torrinor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ViewAnimator;

public class CheckableViewAnimator extends ViewAnimator implements Checkable {
    
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
    
    boolean checked = false;
    
    public CheckableViewAnimator(Context context) {
        super(context);
    }
    
    public CheckableViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setChecked(boolean checked) {
        this.checked = checked;
        setDisplayedChild(this.checked ? 1 : 0); 
        refreshDrawableState();
    }
    
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked, which is merged in only while checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public boolean isChecked() {
        return checked;
    }
    
    public void toggle() {
        setChecked(!checked);
    }
}
