/*
 * Lays out CUDARadioButton children in equal-width columns, keeps one of them checked and slides a
 * colored highlight bar under the checked label. The three-argument constructor adds the highlight
 * as the first child, so each button's child index is one more than its position in radioButtons.
 * onAttachedToWindow gathers the buttons, wires clicks and colors, then applies the stored
 * checkedIndex. The first onLayout places the highlight. After that, setChecked, clicks and touch
 * release all go through selectIndex, which animates the highlight, tells the SelectionListener
 * and updates each button's checked state.
 */
package com.cyroza.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.cyroza.common.ColorIds;
import com.cyroza.common.DimenIds;
import com.cyroza.common.Integers;
import com.cyroza.common.StyleableRes;
import com.cyroza.common.util.LogUtils;

import java.util.ArrayList;

/**
 * Custom {@code ViewGroup} that manages {@link CUDARadioButton} children to provide
 * single-selection functionality
 *
 */
public class CUDARadioGroup extends ViewGroup implements View.OnClickListener {

    /**
     * Width in pixels of one column, set in onLayout and read by computeHighlightX.
     */
    private int buttonWidth;

    /**
     * Told the new index in selectIndex; while null, selection changes are not reported.
     */
    private SelectionListener callbacks;

    /** Index of checked radio button, default: 0 */
    private int checkedIndex = 0;

    /** Whether the view has been laid out, default: false */
    private boolean laidOut = false;

    /** Whether we're attached to the screen, default: false */
    private boolean attached = false;

    /** Color to display unselected item text in */
    private int textColor;

    /** Color to display selected item text in */
    private int highlightTextColor;

    /** Indices of radio children to exclude, default: empty */
    private ArrayList<Integer> excludedIndices = new ArrayList<>();

    /** {@code CUDARadioButton} added to this object, default: empty */
    private ArrayList<CUDARadioButton> radioButtons = new ArrayList<>();

    /** Used to visually highlight selected items */
    private View highlight;

    /**
     * Code-created group: delegates to the three-argument constructor with no attributes, so the
     * colors fall back to their resource defaults and the highlight view is created.
     */
    public CUDARadioGroup(Context context) {
        this(context, null, 0);
    }

    public CUDARadioGroup(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Reads the group's styled attributes, passing size as the default style attribute; each color
     * falls back to a resource color when the attribute is unset.
     */
    public CUDARadioGroup(Context context, AttributeSet attributeSet, int size) {
        super(context, attributeSet, size);
        init(context);

        TypedArray attrs = context.obtainStyledAttributes(
                attributeSet, StyleableRes.CUDARadioGroup, size, 0);

        // Add our highlight view
        highlight = new View(context);
        // Added before any inflated children, so it becomes child 0; onClick subtracts one for
        // this.
        addView(highlight);

        // Set our colors
        textColor = attrs.getColor(
                StyleableRes.CUDARadioGroup_buttonTextColor,
                getResources().getColor(ColorIds.smoke));

        highlightTextColor = attrs.getColor(
                StyleableRes.CUDARadioGroup_buttonTextHighlightColor,
                getResources().getColor(ColorIds.sea_blue));

        highlight.setBackgroundColor(attrs.getColor(
                StyleableRes.CUDARadioGroup_highlightColor,
                getResources().getColor(ColorIds.yellow)));

        // Recycled only after all three colors have been read.
        attrs.recycle();
    }
    
    public void setCallbacks(SelectionListener callbacks) {
    	this.callbacks = callbacks;
    }

    /**
     * Public and called from both the one- and three-argument constructors.
     */
    public void init(Context context) {
        // Allows us to draw on onDraw()
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Add our radio buttons to our list of managed views
        radioButtons.clear();
        for (int i = 0;  i < this.getChildCount(); i++) {
            // Exclusions are child indices, which count the highlight view at index 0.
            if (excludedIndices.contains(i)) continue;

            // Make sure we actually have a CUDARadioButton
            if (isRadioButton(this.getChildAt(i))) {

                CUDARadioButton button = (CUDARadioButton) this.getChildAt(i);

                // Setup click handling and colors
                button.setOnClickListener(this);
                button.setColors(textColor, highlightTextColor);

                radioButtons.add((CUDARadioButton) this.getChildAt(i));
            }
        }

        // Set default state
        setChecked(checkedIndex);

        attached = true;
    }

    /**
     * Each button gets the group's own specs; the group's height always comes from a dimension
     * resource, whatever heightSpec asks.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        for (CUDARadioButton c : radioButtons) {
            c.measure(widthSpec, heightSpec);
        }

        setMeasuredDimension(
                MeasureSpec.getSize(widthSpec),
                getResources().getDimensionPixelSize(DimenIds.cuda_radio_group_preferred_height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // radioButtons must be non-empty here, since its size is the divisor; for example a width
        // of 900 with three buttons gives 300.
        buttonWidth = (r - l) / radioButtons.size();
        int height = b - t;
        int i = 0;

        for (CUDARadioButton c : radioButtons) {
            int left = buttonWidth*i;
            c.layout(left, 0, left + buttonWidth, height);
            ++i;
        }

        // Layout the highlight
        if (!laidOut) {
            int labelWidth = (int) radioButtons.get(checkedIndex).getTextWidth();
            // Centers the highlight under the checked label, for example buttonWidth 300,
            // labelWidth 100, index 1 gives 150 - 50 + 300 = 400, spanning 400 to 500.
            int leftMostLabel = (buttonWidth / 2 - labelWidth / 2) + buttonWidth * checkedIndex;
            int heightPx = getResources().getDimensionPixelSize(
                    DimenIds.cuda_radio_button_highlight_height);

            // The bar runs from 3 to 2 highlight heights above the bottom, so it is one highlight
            // height thick.
            int startHeight = height - heightPx - (heightPx*2);

            highlight.layout(leftMostLabel, startHeight, leftMostLabel + labelWidth,
                    height - (heightPx*2));
            laidOut = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.info("Drew radio group");
        // Re-asserts the checked state of the current button on every draw.
        radioButtons.get(checkedIndex).setChecked(true);
    }

    @Override
    public void onClick(View view) {
        // Offset by one to skip the highlight view
        int clickedIndex = indexOfChild(view) - 1;
        // Clicking the already checked button does nothing, so no callback fires.
        if (clickedIndex != checkedIndex) {
            checkedIndex = clickedIndex;

            selectIndex(checkedIndex);
        }
    }

    private void selectIndex(int index) {
        // Must be set before animateHighlight, which reads checkedIndex.
        checkedIndex = index;
        animateHighlight();

        if (callbacks != null) {
            callbacks.onSelected(checkedIndex);
        }

        // Set checked state for our radio buttons
        for (CUDARadioButton c : radioButtons) {
            // Compares list positions, not child indices.
            if (radioButtons.indexOf(c) == checkedIndex) {
                c.setChecked(true);
            } else {
                // Uncheck other buttons
                if (c.isChecked()) c.setChecked(false);
            }
        }
    }

    /**
     * The bound is the child count, which includes the highlight view.
     */
    public void setChecked(int index) {
        if (index < getChildCount()) {
            if (!laidOut) {
                checkedIndex = index;
            }
            else {
                selectIndex(index);
            }
        }
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    private void animateHighlight() {
        // scaleX is relative to the highlight's unscaled layout width, for example a 100 px
        // highlight under a 150 px label gives 1.5.
        float deltaScale = radioButtons.get(checkedIndex).getTextWidth() / highlight.getWidth();
        float toX = computeHighlightX(checkedIndex);

        ViewPropertyAnimator animation = this.highlight.animate();
        Interpolator interPolator = new AccelerateDecelerateInterpolator();
        int length = getResources().getInteger(Integers.cuda_animation_length_short);

        animation
            .setDuration(length)
            .setInterpolator(interPolator)
            .translationXBy(toX)
            .scaleX(deltaScale)
            .start();
    }

    /**
     * Offset = column center minus half the new label width minus the current x, then shifted by half
     * the width difference, rightward when the new label is wider. Example: buttonWidth 300, index 2,
     * label 120, x 400, width 100 gives 750 - 60 - 400 = 290, plus 10 = 300.
     */
    private float computeHighlightX(int clickedIndex) {
        float oldX = buttonWidth * clickedIndex;
        float delta = oldX + buttonWidth / 2;
        float newWidth = radioButtons.get(clickedIndex).getTextWidth();
        float adjust = newWidth / 2;
        float newX = delta - adjust - highlight.getX();

        // Compensate for the width difference between the highlight and the new label
        int sign = newWidth < highlight.getWidth() ? -1 : 1;
        float smaller = Math.min(highlight.getWidth(), newWidth);
        float larger = Math.max(highlight.getWidth(), newWidth);

        newX = newX + sign * ((larger - smaller) / 2);

        return newX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Point touchPoint = new Point((int) ev.getX(), (int) ev.getY());
        float lineX = highlight.getX();
        LogUtils.info("touchX: " + touchPoint.x + ", lineX: " + lineX);
        Point linePoint = new Point((int) highlight.getX(), (int) highlight.getY());
        int lineWidth = highlight.getWidth();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag limits: the left edge of the last button plus its text width, and the left edge of
        // the first button plus its text width.
        int topRightX = (int) (radioButtons.get(radioButtons.size()-1).getTextWidth() + radioButtons.get(radioButtons.size()-1).getX());
        int topLeftX = (int) (radioButtons.get(0).getTextWidth() + radioButtons.get(0).getX());


        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_MOVE:

                // While moving, the highlight follows the finger only strictly between the two
                // limits.
                if (ev.getX() < topRightX && ev.getX() > topLeftX) {
                    highlight.setX(ev.getX());
                }
                break;

            case MotionEvent.ACTION_UP:
                int x = (int) ev.getX();

                // Positions past either limit snap to that end button's left edge before the
                // column is chosen.
                if (x > topRightX) {
                    x = (int) radioButtons.get(radioButtons.size() - 1).getX();
                } else if (x < topLeftX) {
                    x = (int) radioButtons.get(0).getX();
                }

                int sectionSize = getWidth() / radioButtons.size();
                // Column from position, for example width 900 with three buttons gives 300, so x =
                // 650 selects index 2.
                selectIndex(x / sectionSize);
                // False on release; every other action returns true so the gesture keeps arriving.
                return false;
        }
        return true;
    }

    /**
     * Returns the same index as getCheckedIndex.
     */
    public int getCheckedView() {
        return checkedIndex;
    }

    private boolean isRadioButton(View v) {
        return v instanceof CUDARadioButton;
    }
}
