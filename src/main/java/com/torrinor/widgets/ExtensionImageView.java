/*
 * The constructor reads styled attributes once to set up the label paint. setExtension stores the
 * text and requests layout. onLayout then ellipsizes the label, decides whether the glyph shows
 * and refits it through updateIconLayout. onDraw paints the image, the glyph, the badge and the
 * label from those cached values.
 */
package com.torrinor.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.DeviceUtils;
import com.torrinor.R;
import com.torrinor.ViewStyleables;

/*
 * An image view that shows extension text in the lower left corner and,
 * when no image is set, a fallback icon in the middle.
 */
public class ExtensionImageView extends ImageView {

    /* attributes */
    private String extension;
    private int extensionColor;
    private int extensionAlpha;
    private int extensionPadding;
    private int extensionTextSize;

    private int iconX;
    private int iconBaselineY;
    private int iconColor;
    
    /**
     * The label cut to fit between the two paddings. It is computed once in onLayout, and
     * setExtension resets it to null so the next layout recomputes it.
     */
    private CharSequence ellipsizedText;
    TextPaint extensionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The badge label's paint, set up by ExtensionBadgeDrawer.
     */
    TextPaint textPaint;

    private TextPaint iconPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String iconText = "file";
    private Rect iconBounds;
    private double iconMultiplier = 1.0;

    private ExtensionBadgeDrawer banner;

    /**
     * Records whether the last setImageDrawable or setImageBitmap call received a non-null value,
     * which is what isImageSet reports.
     */
    private boolean hasDrawable;
    private boolean showFallbackIcon = false;

    public ExtensionImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtensionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.ExtensionImageView, defStyle, 0);
        applyAttributes(res, a);
    }

    public ExtensionImageView(Context context) {
        super(context);

        applyAttributes(context.getResources(), null);
    }

    /**
     * When present, the typed array is read by index (0 colour, 1 alpha, 2 padding, 3 text size)
     * and recycled in finally even if a read throws. Without it, the label size, colour, alpha and
     * padding stay at zero.
     */
    private void applyAttributes(Resources res, TypedArray a) {
        if (a != null) {
            try {
                extensionTextSize = a.getDimensionPixelSize(
                        3,
                        res.getDimensionPixelSize(R.dimen.extension_default_size));

                extensionColor = a.getColor(0,
                        Color.parseColor("#ff6b6465"));

                extensionAlpha = a.getInt(1, 0xFF);

                extensionPadding = a
                        .getDimensionPixelSize(
                                2,
                                res.getDimensionPixelSize(R.dimen.extension_default_padding));

            } finally {
                a.recycle();
            }
        }

        extensionPaint.setTextSize(extensionTextSize);
        extensionPaint.setColor(extensionColor);
        extensionPaint.setAlpha(extensionAlpha);
        // The glyph size and typeface are set only outside the layout editor preview, with the
        // typeface taken from ClipboardUtils.
        if(!isInEditMode()) {
            iconPaint.setTextSize(15);
            iconPaint.setTypeface(ClipboardUtils.getCudaIconTypeface(getContext()));
        }
        iconBounds = new Rect();
        
        hasDrawable = getDrawable() != null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Once a result is cached, ellipsizing is skipped, so a later change in width alone does
        // not refit the label.
        if (ellipsizedText == null && extension != null) {
            ellipsizedText = TextUtils.ellipsize(
                    extension,
                    extensionPaint, 
                    getMeasuredWidth() - extensionPadding * 2,
                    TextUtils.TruncateAt.END);
        }
            
        // The glyph shows when there is no drawable or a BitmapDrawable without a bitmap. It never
        // shows on devices DeviceUtils reports as legacy.
        if(getDrawable() == null){
            showFallbackIcon = true;
        } else if(getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) getDrawable()).getBitmap() == null){
            showFallbackIcon = true;
        } else {
            showFallbackIcon = false;
        }

        if (DeviceUtils.isLegacyDevice()) {
            showFallbackIcon = false;
        }
        
        updateIconLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        hasDrawable = drawable != null;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        hasDrawable = bm != null;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bounds handed to the badge are recomputed on each draw as the glyph's measured box
        // centred on the canvas, independent of iconX and iconBaselineY. The glyph is painted in
        // iconColor, which setIconColorString also sets.
        if (showFallbackIcon) {
            
            iconPaint.setColor(iconColor);
            canvas.drawText(iconText, iconX, iconBaselineY, iconPaint);
            float textHeight = Math.abs(iconPaint.ascent() + iconPaint.descent());
            float textWidth = iconPaint.measureText(iconText);
            int iconLeft = (int) ((canvas.getWidth() / 2) - (textWidth / 2));
            int iconTop = (int) ((canvas.getHeight() / 2) - (textHeight / 2));
            iconBounds.set(iconLeft, iconTop, iconLeft + (int) textWidth, iconTop + (int) textHeight);
            if(banner != null)
                banner.drawBadge(canvas, iconBounds);
        }
        // The label starts extensionPadding from the left, with its baseline extensionPadding
        // above the bottom. The raw extension is drawn only before a layout has cached an
        // ellipsized copy.
        if (ellipsizedText != null) {
            canvas.drawText(ellipsizedText, 0, ellipsizedText.length(), extensionPadding,
                    getMeasuredHeight() - extensionPadding, extensionPaint);
        } else if(extension != null) {
            canvas.drawText(extension, extensionPadding, getMeasuredHeight() - extensionPadding, extensionPaint);
        }
    }

    public boolean matchesDrawable(Bitmap comparable) {
        return getDrawable() instanceof BitmapDrawable
                && comparable.equals(((BitmapDrawable) getDrawable()).getBitmap());
    }

    public void setExtension(String extension) {
        this.extension = extension;
        
        ellipsizedText = null;
        requestLayout();
    }
    
    /**
     * Takes a string resource id. The glyph is refitted at once, but before measurement the width
     * check in updateIconLayout skips the fit until onLayout runs.
     */
    public void setIconToDraw(int iconString){
        iconText = getContext().getString(iconString);
        updateIconLayout();
    }
    
    public void setIconWithMultiplier(int iconString, double multiplier){
        setIconMultiplier(multiplier);
        setIconToDraw(iconString);
    }
    
    /**
     * This only invalidates the view, so the new fraction takes effect at the next layout.
     */
    public void setIconMultiplier(double multiplier){
        iconMultiplier = multiplier;
        invalidate();
    }
    
    public void setIconColor(int color){
        iconColor = color;
    }
    
    public void setIconColorString(String hex){
        iconColor = Color.parseColor(hex);
    }
    
    /**
     * Shows a banner on the image view
     */
    public void showBanner(int banner, String size){
        this.banner = new ExtensionBadgeDrawer(this, banner, size);
    }
    
    /**
     * For custom banners
     */
    public void setBanner(ExtensionBadgeDrawer banner){
        this.banner = banner;
    }

    public boolean isImageSet() {
        return hasDrawable;
    }
    
    /**
     * Binary-searches for the largest text size whose glyph width stays below maxWidth. The search
     * runs from 2 up to the larger of the current size and maxWidth, and stops once the range is
     * 0.4 or narrower. For example, a width of 100, a multiplier of 0.5 and padding of 10 per side
     * give maxWidth 30. A maxWidth of 2 or less leaves size and position unchanged.
     */
    private void updateIconLayout(){
        String string = iconText;
        int maxWidth = (int) (getMeasuredWidth() * iconMultiplier);
        maxWidth -= getPaddingLeft() + getPaddingRight();

        if (maxWidth > 2)
        {
            // Get the desired text size for the string
            float low = 2f;
            float high = Math.max(iconPaint.getTextSize(), maxWidth);
            final float precision = 0.4f;
            float targetSize;
            while (high - low > precision) {
                targetSize = (low + high) / 2;
                iconPaint.setTextSize(targetSize);
                float width = iconPaint.measureText(string);
                if (width >= maxWidth) {
                    high = targetSize;
                } else {
                    low = targetSize;
                }
            }

            iconPaint.setTextSize(low);
            Rect innerRect = new Rect();
            iconPaint.getTextBounds(string, 0, string.length(), innerRect);
            // X centres the glyph's bounds within the padded width. The baseline is the padded
            // height's midpoint moved down by half the glyph's bounds height.
            iconX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - innerRect.width()) / 2;
            iconBaselineY = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2;
            iconBaselineY += innerRect.height() / 2;
        }
    }

}
