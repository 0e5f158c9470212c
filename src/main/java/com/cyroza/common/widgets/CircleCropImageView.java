/*
 * Replaces every bitmap given to setImageBitmap with a square copy masked to a circle, optionally
 * ringed with a border, and passes that copy to ImageView.
 */
package com.cyroza.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyroza.common.util.ToastUtils;

/**
 * {@link ImageView} that crops the {@link Bitmap}s it displays to a circle
 *
 */
public class CircleCropImageView extends ImageView {

	public CircleCropImageView(Context context) {
		super(context);
	}

	public CircleCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Plain image path: no border.
		if (bm == null) {
			super.setImageBitmap(null);
			return;
		}
		cropToCircle(bm, 0, 0);
	}

	public void cropToCircle(Bitmap bitmapimg, int borderSize, int borderColor) {
        // The side is the smaller source dimension, reduced by 5.
        int width = Math.min(bitmapimg.getWidth(), bitmapimg.getHeight());
		width -= 5;

		Bitmap bitmap = Bitmap.createBitmap(width, width,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, width, width);

		paint.setAntiAlias(true);
		// Clears to fully transparent so everything outside the circle stays clear.
		canvas.drawARGB(0, 0, 0, 0);

		// Only the opaque circle matters: it is the mask, not a visible color.
		paint.setColor(0xff424242);
		canvas.drawCircle(width / 2, width / 2, width / 2, paint);

		// SRC_IN keeps the source bitmap only where the circle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The same rect is used for source and destination, so the top-left square of the source
		// is copied unscaled.
		canvas.drawBitmap(bitmapimg, rect, rect, paint);

		if (borderSize > 0) {
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setStyle(Paint.Style.STROKE);
			// borderSize is in dp and is converted to pixels.
			p.setStrokeWidth(ToastUtils.dpToPx(borderSize));
			p.setColor(borderColor);
			canvas.drawCircle(width / 2, width / 2, width / 2, p);

		}

		super.setImageBitmap(bitmap);
	}
}
