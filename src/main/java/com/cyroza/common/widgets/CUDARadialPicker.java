/*
 * Combines a CircularTierView ring, a numeric value label and a TextSwitcher tier label into one
 * picker driven by a RadialPickerAdapter. The picker passes itself to the ring as its
 * TierListener. On each tier change it asks the adapter for the tier's color, a size for the
 * progress and a label, updates the value text and animates the label in from the top or bottom.
 * onMeasure fixes the ring at 150dp and sizes the labels from the width; onLayout puts the ring at
 * the left and stacks value and label in the space to its right.
 */
package com.cyroza.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.cyroza.common.AnimRes;
import com.cyroza.common.ColorIds;
import com.cyroza.common.StyleableRes;
import com.cyroza.common.app.BaseApplication;
import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ToastUtils;
import com.cyroza.common.view.CircularTierView;
import com.cyroza.common.view.TierListener;

/**
 * Radial picker made of a tiered ring, a value label and an animated tier label
 */
public class CUDARadialPicker extends ViewGroup implements TierListener {

    private TextView valueText;
    private TextSwitcher tierSwitcher;
    private CircularTierView tierView;
    /**
     * Label from the adapter for the last shown tier; it changes only when the switcher text
     * changes.
     */
    private String displayText;
    int textSize, textColor;
    private RadialPickerAdapter listener;
    private int selectedTier = -1, selectedValue = 0;

    public CUDARadialPicker(final Context context) {
        this(context, null);
    }

    /**
     * Get the current picker progress
     * @return   the progress value
     */
    public float getProgress() {
        return tierView.getProgress();
    }

    /**
     * Get the currently selected label
     * @return  current label value
     */
    public String getDisplayText() {
        // e.g. selectedValue 5 with the label "days" gives "5 days".
        return selectedValue + " " + displayText;
    }

    public void setCallbacks(RadialPickerAdapter listener) {
        this.listener = listener;
    }

    public void set(int progress) {
        // progress uses the ring's tier*100 + percent encoding.
        tierView.setProgress(progress);
    }

    public CUDARadialPicker(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CUDARadialPicker(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                                                            StyleableRes.CUDARadialPicker,
                                                            defStyle,
                                                            0);

        displayText = "";
        // The default text size is 13sp, converted to pixels for the current display.
        int _textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0f, context
                .getResources().getDisplayMetrics());
        this.textSize = a.getDimensionPixelSize(StyleableRes.CUDARadialPicker_text_size, _textSize);
        this.textColor = getResources().getColor(ColorIds.slate);
        this.textColor =
                a.getColor(StyleableRes.CUDARadialPicker_text_color, this.textColor);

        // Tier count defaults to 1 and fixes the size of the ring's tier arrays for the picker's
        // lifetime.
        int tiers = a.getInteger(StyleableRes.CUDARadialPicker_tiers, 1);
        tierView = createTierView(context, tiers);

        int handleRadius = a.getDimensionPixelSize(StyleableRes.CUDARadialPicker_handleRadius, ToastUtils.dpToPx(15));
        int handleColor = getResources().getColor(ColorIds.slate);
        int color = a.getColor(StyleableRes.CUDARadialPicker_handleColor, handleColor);

        // The ring's stroke equals the handle diameter, so the track is as thick as the handle,
        // e.g. 30dp with the default 15dp radius.
        tierView.setStrokeWidth(handleRadius * 2);
        tierView.setHandleColor(color);
        tierView.setHandleRadius(handleRadius);

        valueText = createValueText(context);
        tierSwitcher = createSwitcher(context);

        // The child views are created before setupViews adds them in ring, value, label order.
        setupViews();
        a.recycle();
    }

    private void setupViews() {
        // A ViewGroup skips its own drawing by default; this turns it back on.
        setWillNotDraw(false);
        addView(tierView);
        addView(valueText);
        addView(tierSwitcher);
    }

    @Override
    protected void onAttachedToWindow() {
        //set ring colors
        for(int i = 0; i < tierView.getNumTiers(); i++) {
            // The adapter is dereferenced here, so setCallbacks must run before the picker is
            // attached. The colors are set before the ring's own attach callback reports its first
            // tier.
            int color = listener.getItemColor(i);
            tierView.setTierColor(i, color);
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        // e.g. a 400px width gives a 100px value label and a 300px tier label.
        int labelWidth = (int)(widthMeasure * 0.25);
        int switcherWidth = (int)(widthMeasure * 0.75);
        int wmSpec = MeasureSpec.makeMeasureSpec(labelWidth,
                                                 MeasureSpec.EXACTLY);
        int switcherSpec = MeasureSpec.makeMeasureSpec(switcherWidth, MeasureSpec.EXACTLY);
        // The labels get an UNSPECIFIED height spec carrying the text size, so they choose their
        // own height.
        int wrapSpec = MeasureSpec.makeMeasureSpec(textSize, MeasureSpec.UNSPECIFIED);
        tierSwitcher.measure(switcherSpec, wrapSpec);
        valueText.measure(wmSpec, wrapSpec);
        int size = ToastUtils.dpToPx(150);
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        // The ring is measured as an exact 150dp square, and its own onMeasure then sets its
        // radius to 75dp.
        tierView.measure(spec, spec);
        int wantedHeight = size + wrapSpec;
        setMeasuredDimension(widthMeasure, wantedHeight);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r,
                            final int b) {
        //ring on the left, value and label stacked in the space to its right
        int ringTop = ToastUtils.dpToPx(5);
        // The ring sits at the left edge, 5dp below the top.
        tierView.layout(0, ringTop, tierView.getMeasuredWidth(), ringTop + tierView.getMeasuredHeight());
        int margin = ToastUtils.dpToPx(3);
        int totalTextWidth = valueText.getMeasuredWidth() + margin + tierSwitcher.getMeasuredWidth();
        int totalTextHeight = valueText.getMeasuredHeight() + margin + tierSwitcher.getMeasuredHeight();
        // Centers the value label in the space to the right of the ring, e.g. width 400, ring 150
        // and label 100 give 150 + 125 - 50 = 225.
        int valueLeft = tierView.getMeasuredWidth() + (((getMeasuredWidth() - tierView.getMeasuredWidth())/2) - valueText.getMeasuredWidth() / 2);
        int valueRight = valueLeft + valueText.getMeasuredWidth();
        // The vertical offset is half the combined text height minus half the value height,
        // counted from the ring's top.
        int valueTop = ringTop + (totalTextHeight/2) - (valueText.getMeasuredHeight() / 2);
        int valueBottom = valueTop + valueText.getMeasuredHeight();
        valueText.layout(valueLeft, valueTop, valueRight, valueBottom);

        int switcherLeft = tierView.getMeasuredWidth() + (((getMeasuredWidth() - tierView.getMeasuredWidth())/2) - tierSwitcher.getMeasuredWidth() / 2);
        int switcherRight = switcherLeft + tierSwitcher.getMeasuredWidth();
        // The tier label goes one 3dp margin under the value label and is centered the same way.
        int switcherTop = valueBottom + margin;
        int switcherBottom = switcherTop + tierSwitcher.getMeasuredHeight();
        tierSwitcher.layout(switcherLeft, switcherTop, switcherRight, switcherBottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private CircularTierView createTierView(Context context, int numTiers) {
        // The picker is the ring's TierListener, which routes every tier change into
        // onTierChanged.
        CircularTierView view = new CircularTierView(context, numTiers, this);
        return view;
    }

    private TextSwitcher createSwitcher(Context context) {
        TextSwitcher ts = new TextSwitcher(context);
        ts.setFactory(new RadialPickerViewFactory(this, context));
        return ts;
    }

    private TextView createValueText(Context context) {
        TextView valueText = new TextView(context);
        ClipboardUtils.applyTypeface(valueText, false);
        valueText.setGravity(Gravity.CENTER);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int color = getResources().getColor(ColorIds.slate);
        valueText.setTextColor(color);
        // Placeholder until the first onTierChanged supplies a value.
        valueText.setText("00");
        return valueText;
    }

    @Override
    public void onTierChanged(int tier, float progress, int direction) {
        // Throws when no adapter is set, since all colors, sizes and labels come from it.
        if(listener == null)
            throw new IllegalStateException("Holder must implement Callbacks");
        int tierColor = listener.getItemColor(tier);
        // Fills in the tier's paints the first time the tier is reached; later calls leave an
        // existing tier color unchanged.
        tierView.setTierColor(tier, tierColor);

        // Colors the switcher's next view before setText, so the incoming label shows in the tier
        // color.
        textColor = listener.getItemColor(tier);
        ((TextView)tierSwitcher.getNextView()).setTextColor(textColor);
        // The adapter's size for this tier and percentage becomes both selectedValue and the value
        // text.
        int nextValue = listener.getItemSize(tier, progress);
        selectedValue = nextValue;
        valueText.setText("" + listener.getItemSize(tier, progress));

        // The label now shown is compared below, so the animation is not replayed for the same
        // text.
        String currentDisplay = ((TextView)tierSwitcher.getCurrentView()).getText().toString();
        String nextDisplay = listener.getItemLabel(tier, nextValue);
        // The direction sign comes from the ring: 1 when the new angle is not greater than the old
        // one, -1 when it is, and 0 at the pinned ends. The values 2 and 1 also force the bottom
        // and top animations; with direction 0 and any other value the previous animations are
        // kept.
        if(direction > 0 || nextValue == 2) {//animate from bottom
            tierSwitcher.setInAnimation(BaseApplication.getAppContext(),
                                        AnimRes.anim_in_bottom);
            tierSwitcher.setOutAnimation(BaseApplication.getAppContext(), AnimRes.anim_out_top);
        } else if(direction < 0 || nextValue == 1) {//animate from top
            tierSwitcher.setInAnimation(BaseApplication.getAppContext(),
                                        AnimRes.anim_in_top);
            tierSwitcher.setOutAnimation(BaseApplication.getAppContext(),
                                         AnimRes.anim_out_bottom);
        }

        // displayText and selectedTier change only when the label text changes.
        if(!currentDisplay.equals(nextDisplay)) {
            tierSwitcher.setText(nextDisplay);
            displayText = nextDisplay;
            selectedTier = tier;
        }
    }
}
