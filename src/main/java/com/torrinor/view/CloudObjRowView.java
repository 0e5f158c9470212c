/*
 * A square, click-to-select thumbnail cell for a media cursor row, tied to a
 * CheckableCursorAdapter that keeps the selection keyed by file path. bind reads id, path and
 * modified date, picks a media type from the cursor's columns and asks ImageLoader to fill the
 * image; a click toggles the path in the adapter and redraws. Drawing syncs the selected state
 * from the adapter, centers a badge for the video type and outlines selected cells with an orange
 * stroke. Paints and column indices are static and set up once for all cells.
 */
package com.torrinor.view;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;

import com.cyroza.common.util.LogUtils;
import com.torrinor.R;
import com.torrinor.adapter.CheckableCursorAdapter;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.ThumbnailHelper;
import com.torrinor.cache.ImageLoader;

public class CloudObjRowView extends ImageView implements View.OnClickListener {

    /**
     * textPaint copies strokePaint's flags at class load; both are styled once by the first cell
     * constructed.
     */
    private static final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final TextPaint textPaint = new TextPaint(strokePaint);
    /**
     * -2 means unresolved; getColumnIndex gives -1 for a missing column instead of throwing.
     */
    private static int idColumn = -2;
    private static int dataColumn = -2;
    private static boolean styled = false;
    private String path;
    private CheckableCursorAdapter selection;
    private Integer mediaType;
    private long dateModified;

    public CloudObjRowView(Context context) {
        super(context);
        setOnClickListener(this);

        if (!styled) {
            Resources res = context.getResources();
            int stroke = res.getDimensionPixelSize(R.dimen.media_thumb_check_stroke_width);
            int orange = res.getColor(R.color.orange);

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(stroke);
            strokePaint.setColor(orange);

            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(orange);

            styled = true;

            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height always equals the offered width and the height spec is ignored: a 120 px wide
        // column gives a 120x120 cell.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public void draw(Canvas canvas) {
        // Refreshes the selected state from the adapter on every draw, since the selection can
        // change without this view being rebound.
        setSelected(selection.isSelected(path));
        super.draw(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Images set through either setter always use center crop.
        setScaleType(ScaleType.CENTER_CROP);
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        setScaleType(ScaleType.CENTER_CROP);
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 22 is the value bind assigns to cursors that carry an "artist" column.
        if (mediaType == 22) {
            LogUtils.info("Drawing video icon");
            Bitmap videoBadge = ThumbnailHelper.getVideoBadge();
            int bitmapHalfWidth = videoBadge.getWidth() / 2;
            int bitmapHalfHeight = videoBadge.getHeight() / 2;
            int canvasHalfWidth = canvas.getWidth() / 2;
            int canvasHalfHeight = canvas.getHeight() / 2;
            // Centers the badge: on a 200 px canvas with a 40 px badge, it is drawn at 100 - 20 =
            // 80 on each axis.
            canvas.drawBitmap(videoBadge, canvasHalfWidth - bitmapHalfWidth,
                    canvasHalfHeight - bitmapHalfHeight, null);

            boolean enabled = CopyApplication.isEnabled();
            if (enabled) {
                canvas.drawText("" + dateModified, 0, -textPaint.ascent(), textPaint);
            }
        }

        // A stroke over the full measured size marks a selected cell.
        if (selection.isSelected(path)) {
            canvas.drawRect(0, 0, getMeasuredWidth(),
                    getMeasuredHeight(), strokePaint);
        }
    }

    public void bind(CheckableCursorAdapter selection, Cursor cursor) {
        this.selection = selection;
        if (this.selection != null) {
            resolveColumns(cursor);

            Long id = cursor.getLong(idColumn);
            path = cursor.getString(dataColumn);

            // video cursors carry an "artist" column, image cursors do not
            mediaType = cursor.getColumnIndex("artist") == -1 ? 9 : 22;

            // Looked up by name on every bind, unlike the cached id and path indices.
            dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));

            ImageLoader.getInstance(getContext()).displayAvatar(id, mediaType, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Selection is keyed by path, so cells bound to the same path toggle and draw together.
        selection.toggleSelected(path);
        invalidate();
    }

    private void resolveColumns(Cursor cursor) {
        if (idColumn == -2)
            idColumn = cursor.getColumnIndex(BaseColumns._ID);
        if (dataColumn == -2)
            dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
    }
}
