/*
 * Shows one media thumbnail as a fixed-size square grid cell that toggles its checked state on
 * click. bindToCursor records id and path, tells images from audio by the columns present, and
 * asks ThumbnailManager2 to load into this view. Each draw reads the adapter's checked state to
 * set selection and stroke a border. Sizes, paint and column indices are static and set up once
 * for all cells.
 */
package com.torrinor.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.torrinor.R;
import com.torrinor.adapters.MediaAdapter2;
import com.torrinor.thumbnail.ThumbnailManager2;

public class MediaGridItemView extends ImageView implements View.OnClickListener {

    private static final String DIFF = "artist";

    private static boolean sInit = false;
    private static int sItemSize;
    private static int sCheckWidth;
    private static final Paint sCheckPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static int ID_INDEX = -2;
    private static int PATH_INDEX = -2;

    private MediaAdapter2 mAdapter;
    private Long mId;
    private String mPath;
    private Integer mType;

    public MediaGridItemView(Context context) {
        super(context);

        setOnClickListener(this);

        // Resources are read by the first cell only; later cells reuse the sizes and paint.
        if (!sInit) {
            Resources res = context.getResources();
            sItemSize = res.getDimensionPixelSize(R.dimen.media_chooser_grid_view_item_size);
            sCheckWidth = res.getDimensionPixelSize(R.dimen.media_chooser_grid_view_checkbox_width);
            int checkPaintColor = res.getColor(R.color.app_primary);

            sCheckPaint.setStyle(Paint.Style.STROKE);
            sCheckPaint.setStrokeWidth(sCheckWidth);
            sCheckPaint.setColor(checkPaintColor);

            sInit = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints, so every cell is sItemSize square.
        setMeasuredDimension(sItemSize, sItemSize);
    }

    @Override
    public void draw(Canvas canvas) {
        // Selection is refreshed from the adapter before drawing, so a toggled state shows on the
        // next invalidate.
        setSelected(mAdapter.isChecked(mPath));
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mAdapter.isChecked(mPath)) {
            // A stroke of sCheckWidth around the cell's bounds marks checked items.
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), sCheckPaint);
        }
    }

    public void bindToCursor(MediaAdapter2 adapter, Cursor cursor) {
        mAdapter = adapter;

        if (mAdapter == null)
            return;

        cacheIndeces(cursor);

        mId = cursor.getLong(ID_INDEX);
        mPath = cursor.getString(PATH_INDEX);
        // Cursors without an artist column are images, the others audio
        mType = cursor.getColumnIndex(DIFF) == -1 ? 9 : 22;

        ThumbnailManager2.getInstance(getContext()).loadMediaThumbnail(
                mId, mType, this);
    }

    @Override
    public void onClick(View v) {
        mAdapter.toggleChecked(mPath);
        invalidate();
    }

    private void cacheIndeces(Cursor cursor) {
        if (ID_INDEX == -2) {
            // getColumnIndex returns -1 for a missing column, and that -1 is cached like any found
            // index, since only -2 triggers a lookup.
            ID_INDEX = cursor.getColumnIndex("_id");
        }
        if (PATH_INDEX == -2) {
            PATH_INDEX = cursor.getColumnIndex("_data");
        }
    }
}
