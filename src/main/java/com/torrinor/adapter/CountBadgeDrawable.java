/*
 * Draws a fixed-size rounded square filled with orange and a white, centered count. The paints and
 * the size are static, so every badge shares them.
 */
package com.torrinor.adapter;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.cyroza.common.util.ClipboardUtils;
import com.torrinor.R;

/**
 * Square badge showing a count, capped at "99+".
 */
class CountBadgeDrawable extends Drawable {
  private static Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private static TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private static int badgeSize;

  private final String countText;
  private final Rect textBounds;
  private final RectF badgeRect;

  private boolean initialized = false;

  /**
   * Loads the color, Roboto typeface variant, text size and badge size from resources into the
   * shared statics, then builds this badge's text and bounds from them.
   */
  public CountBadgeDrawable(Resources resources, long count) {
    if (!initialized) {
      bgPaint.setColor(resources.getColor(R.color.orange));
      textPaint.setTypeface(ClipboardUtils.getRobotoTypefaceVariant(false));
      textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.nav_item_text_size));
      textPaint.setColor(resources.getColor(R.color.white));

      badgeSize = resources.getDimensionPixelSize(R.dimen.nav_item_notification_width);

      initialized = true;
    }

    textBounds = new Rect();
    badgeRect = new RectF(0, 0, badgeSize, badgeSize);
    // Caps the text at "99+": 150 becomes "99+", while 42 stays "42".
    countText = count >= 100 ? "99+" : String.valueOf(count);
    setBounds(0, 0, badgeSize, badgeSize);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawRoundRect(badgeRect, 2f, 2f, bgPaint);

    textPaint.getTextBounds(countText, 0, countText.length(), textBounds);

    // Centers the text horizontally by its measured width. textBounds.top is negative above the
    // baseline, so with size 20 and top -10 the baseline lands at 15, which centers the glyphs
    // vertically.
    int textX = (int) ((badgeSize - textPaint.measureText(countText)) / 2f);
    int textY = (badgeSize - textBounds.top) / 2;

    canvas.drawText(countText, textX, textY, textPaint);
  }

  /**
   * Alpha and color filters are ignored. getOpacity reports translucent because the rounded
   * corners leave transparent pixels.
   */
  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
  }

  @Override
  public int getIntrinsicWidth() {
    return badgeSize;
  }

  @Override
  public int getIntrinsicHeight() {
    return badgeSize;
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
