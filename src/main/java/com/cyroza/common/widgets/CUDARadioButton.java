/*
 * Draws a text label centered in the view, with the checked paint when checked and the normal
 * paint otherwise. Text and size come from XML attributes in the constructor. Colors are color
 * values that onLayout sets on the paints, and onDraw picks the paint by the checked flag. The
 * width is split evenly by the parent's child count minus one.
 */
package com.cyroza.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyroza.common.ColorIds;
import com.cyroza.common.DimenIds;
import com.cyroza.common.StyleableRes;
import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.LogUtils;

/**
 * Custom radio button view that draws its own centered text
 */
public class CUDARadioButton extends View
{

	private final String TAG = "CUDARadioButton";

	private String text;

	private TextPaint normalPaint;

	private TextPaint checkedPaint;

	private boolean checked; //default to be unchecked

	/**
	 * Color values, as the group hands them through setColors; onLayout sets them on the paints.
	 */
	private int normalColor, checkedColor;

	private float textSize;

	private Rect textBounds;

	private float textWidth, textHeight;

	public CUDARadioButton(Context context)
	{
		this(context, null, 0);
		text = "";
		checked = false;
	}

	public CUDARadioButton(Context context,
						   AttributeSet attrs,
						   int defStyle)
	{
		super(context,
			  attrs,
			  defStyle);
		LogUtils.info("Ctor: " + text);
		checked = false;

		normalColor = getResources().getColor(ColorIds.smoke);
		checkedColor = getResources().getColor(ColorIds.sea_blue);

		final TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
																		   StyleableRes.CUDARadioButton,
																		   defStyle,
																		   0);
		text = styledAttributes.getString(StyleableRes.CUDARadioButton_buttonText);

		normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		normalPaint.setStyle(Paint.Style.FILL);
		normalPaint.setTypeface(ClipboardUtils.getRobotoTypefaceSized(false, false));
		normalPaint.setTextAlign(Paint.Align.CENTER);

		checkedPaint = new TextPaint();
		// Copies flags, style and centered alignment from the normal paint, then swaps in a
		// different typeface.
		checkedPaint.set(normalPaint);
		checkedPaint.setTypeface(ClipboardUtils.getRobotoTypefaceSized(true, false));

		textBounds = new Rect();

		// The text size falls back to a dimension resource when the attribute is missing.
		textSize = styledAttributes.getDimension(StyleableRes.CUDARadioButton_buttonTextSize,
												 getResources().getDimensionPixelSize(
														 DimenIds.cuda_radio_button_default_textSize));

		styledAttributes.recycle();
	}

	public CUDARadioButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public void setColors(int normalColor, int checkedColor)
	{
		// New colors take effect at the next layout, where they are set on the paints.
		this.normalColor = normalColor;
		this.checkedColor = checkedColor;
	}

	public boolean isChecked()
	{
		return checked;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		ViewGroup parent = (ViewGroup) getParent();
		int numButtons = parent.getChildCount();
		// e.g. a 600px spec in a parent with 4 children gives 200px per button.
		int wantedWidth = MeasureSpec.getSize(widthMeasureSpec);
		//resize to equal widths, leaving out one child of the parent:
		int newWidth = wantedWidth / (numButtons - 1);
		setMeasuredDimension(newWidth, getPreferredHeight());
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right,
							final int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Colors and size are applied to both paints on every layout, and the text bounds are then
		// measured with the normal paint.
		normalPaint.setColor(normalColor);
		checkedPaint.setColor(checkedColor);
		checkedPaint.setTextSize(textSize);
		normalPaint.setTextSize(textSize);
		normalPaint.getTextBounds(text, 0, text.length(), textBounds);
		textHeight = textBounds.height();
		textWidth = textBounds.width();
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		drawText(canvas);
	}

	public float getTextWidth()
	{
		// Zero until the first layout measures the text.
		return textWidth;
	}

	public int getPreferredHeight()
	{
		return getResources().getDimensionPixelSize(DimenIds.cuda_radio_group_preferred_height);
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
		// Redraws so onDraw picks the paint for the new state.
		invalidate();
	}

	private void drawText(Canvas canvas)
	{
		TextPaint paint = checked ? checkedPaint : normalPaint;
		// Centered alignment makes centerX the middle of the text; the middle is the view's own, as a
		// canvas may be the whole window's.
		int centerX = getWidth() / 2, centerY = getHeight() / 2;
		// Offsets the baseline so the middle of the glyphs sits at the center, e.g. ascent -30 and
		// descent 8 put it 11px below center.
		int baseLine = (int) (centerY - (paint.descent() + paint.ascent()) / 2);
		canvas.drawText(text, centerX, baseLine, paint);
		LogUtils.info("Drew text: " + text);
	}
}
