/*
 * Draws a filled text badge along the bottom of an image area on a canvas. The constructor fixes
 * the badge height, the colors and the text paint, which it stores on the owning
 * ExtensionImageView. drawBadge reuses one Paint, one Path and two Rects to draw a rectangle, two
 * corner triangles and centred text.
 */
package com.torrinor.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v4.graphics.ColorUtils;
import android.text.TextPaint;

import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;

public class ExtensionBadgeDrawer {

    /**
     * Badge height in pixels, from dpToPx(6); the text size is also derived from it.
     */
    final int badgeSize;
    private String text;
    private int badgeColor;
    private int triangleColor;

    private Path trianglePath;
    private Rect badgeRect;
    private Rect textBounds;

    final ExtensionImageView imageView;

    private Paint badgePaint;

    public ExtensionBadgeDrawer(ExtensionImageView imageView, int badgeColor,
                                String text) {
        this.imageView = imageView;
        this.text = text;
        this.badgeColor = badgeColor;

        badgeSize = ToastUtils.dpToPx(6);
        trianglePath = new Path();
        trianglePath.setFillType(Path.FillType.EVEN_ODD);
        badgeRect = new Rect();
        textBounds = new Rect();

        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(badgeColor);
        badgePaint.setStyle(Paint.Style.FILL);
        // The triangle color is the badge color with its HSL lightness lowered by 0.1, so 0.5
        // becomes 0.4.
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(badgeColor, hsl);
        hsl[2] -= 0.1f;
        triangleColor = ColorUtils.HSLToColor(hsl);

        imageView.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        imageView.textPaint.setTypeface(ClipboardUtils.getRobotoTypeface(true, false));
        imageView.textPaint.setColor(imageView.getResources().getColor(R.color.white));
        // The text is 0.8 of the badge height, so an 18 px badge gives 14.4 px text.
        imageView.textPaint.setTextSize((float)(badgeSize * 0.8));
    }

    public void drawBadge(Canvas canvas, Rect imageRect) {
        int badgePadding = ToastUtils.dpToPx(4);

        // Draw badge rectangle.
        int badgeLeft = imageRect.left - badgePadding / 2;
        int badgeRight = badgeLeft + imageRect.width() + badgePadding;
        int badgeBottom = imageRect.bottom - ToastUtils.dpToPx(4);
        int badgeTop = badgeBottom - badgeSize;
        badgeRect.set(badgeLeft, badgeTop, badgeRight, badgeBottom);
        // The color is set again on every call because the same paint is switched to the triangle
        // color below.
        badgePaint.setColor(badgeColor);
        canvas.drawRect(badgeRect, badgePaint);

        // Draw bottom left triangle.
        badgePaint.setColor(triangleColor);
        // Each triangle rises half the padding above the top edge over the part that overhangs the
        // image, in the darker color.
        trianglePath.reset();
        trianglePath.moveTo(badgeRect.left, badgeRect.top);
        trianglePath.lineTo(badgeRect.left + badgePadding / 2,
                badgeRect.top - badgePadding / 2);
        trianglePath.lineTo(badgeRect.left + badgePadding / 2,
                badgeRect.top);
        trianglePath.close();
        canvas.drawPath(trianglePath, badgePaint);

        // Draw bottom right triangle.
        trianglePath.reset();
        trianglePath.moveTo(badgeRect.right, badgeRect.top);
        trianglePath.lineTo(badgeRect.right - badgePadding / 2,
                badgeRect.top  - badgePadding / 2);
        trianglePath.lineTo(badgeRect.right - badgePadding / 2,
                badgeRect.top);
        trianglePath.close();
        canvas.drawPath(trianglePath, badgePaint);

        // Draw text on top.
        imageView.textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textHeight = textBounds.height();
        float textWidth = imageView.textPaint.measureText(text);
        float textStartX = badgeRect.left - textWidth / 2 + badgeRect.width() / 2;
        float textStartY = badgeRect.top + badgeRect.height() / 2 + textHeight / 2;
        canvas.drawText(text, textStartX , textStartY, imageView.textPaint);
    }
}
