/*
 * A checkable file-browser row that shows a name, an info line and an icon or thumbnail, bound
 * from a cursor row whose column indices are cached in static fields. bind fills the views and the
 * disabled flag from the adapter; type 0 rows get date, size, an extension icon and an ImageLoader
 * thumbnail, and other types get the folder icon. A touch that starts near or right of the
 * checkbox becomes a swipe: onInterceptTouchEvent arms it on ACTION_DOWN, and onTouchEvent reports
 * the row to FileItemCheckedListener if the finger lifts still past the threshold.
 */
package com.torrinor.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.BaseColumns;
import android.support.v4.view.MotionEventCompat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.DeviceUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.adapter.FileListCursorAdapter;
import com.torrinor.cache.ImageCache;
import com.torrinor.cache.ImageLoader;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.widgets.CheckableLinearLayout;
import com.torrinor.widgets.ExtensionImageView;

public class FileListItemView extends CheckableLinearLayout{

    /**
     * Shared by all rows and colored once under the initialized guard; selectionPaint draws the
     * overlay on disabled type 0 rows.
     */
    private static final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static boolean initialized = false;
    /**
     * -2 means not yet resolved; resolveColumns fills each index from the first cursor bound and
     * reuses it for every later row, so all cursors bound here must share one column layout.
     */
    private static int idColumn = -2;
    private static int pathColumn = -2;
    private static int typeColumn = -2;
    private static int modifiedColumn = -2;
    private static int sizeColumn = -2;

    private static ImageCache thumbnailManager;
    private FileListCursorAdapter adapter;
    private ImageView checkbox;
    private ExtensionImageView thumbnail;
    private TextView nameView;
    private TextView infoView;

    //single swipe temp data
    private int leftOffset;
    private final int swipeThresholdDp = 24;
    /**
     * -1 until computeSwipeThreshold converts swipeThresholdDp to pixels on the first touch.
     */
    private int swipeThreshold = -1;
    /**
     * Set on ACTION_DOWN inside the swipe zone and cleared on any other ACTION_DOWN, ACTION_UP or
     * ACTION_CANCEL; while it is set, the row intercepts touches meant for its children.
     */
    private boolean swipeActive = false;
    private String path;
    private Integer fileType;
    private Long thumbnailId;
    private String fileName;
    private boolean disabled;
    private FileItemCheckedListener checkedListener;

    public FileListItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.file_list_item, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.checkable_item_bg_dark);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.browser_list_item_height));

        // Static paints and the cache reference are set up by the first row constructed; later
        // rows skip this block.
        if (!initialized) {
            thumbnailManager = CopyApplication.getFileCache();
            int selectionColor = Color.parseColor("#99EEEEEE");
            selectionPaint.setColor(selectionColor);

            int orangeTransparent = getResources().getColor(R.color.orange_transparent);
            highlightPaint.setColor(orangeTransparent);

            initialized = true;
        }

        findViews();
        nameView.setTypeface(ClipboardUtils.getRobotoTypeface(false, false));
        infoView.setTypeface(ClipboardUtils.getRobotoTypeface(false, false));
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        leftOffset = checkbox.getLeft();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The checkbox image is chosen at draw time, so a check toggled elsewhere shows on the
        // next redraw.
        if (isChecked())
            checkbox.setImageResource(R.drawable.ic_check_on);
        else
            checkbox.setImageResource(R.drawable.ic_check_off);

        //if this file is disabled, draw white overlay
        if (fileType == 0 && disabled) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), selectionPaint);
        }
    }

    public void bind(FileListCursorAdapter selection, Cursor cursor) {
        adapter = selection;
        if (adapter != null) {
            resolveColumns(cursor);

            // The name comes from column 1 directly, not through a resolved index.
            fileName = cursor.getString(1);
            thumbnailId = cursor.getLong(idColumn);
            path = cursor.getString(pathColumn);
            fileType = cursor.getInt(typeColumn);
            // A row is disabled whenever the adapter reports that not all items are enabled, so
            // the flag is the same for every row of that adapter.
            this.disabled = !adapter.areAllItemsEnabled();

            nameView.setText(fileName);

            // Type 0 rows get the file layout; any other type is drawn as a folder with no info
            // line and an invisible checkbox that still keeps its space.
            if (fileType == 0) {
                setEnabled(!disabled);
                if (disabled)
                    checkbox.setVisibility(GONE);
                else
                    checkbox.setVisibility(VISIBLE);
                infoView.setVisibility(VISIBLE);

                String info = DateUtils.getRelativeTimeSpanString(cursor.getLong(modifiedColumn))
                        + " - " + CloudObjChecks.formatFileSize(cursor.getLong(sizeColumn));
                infoView.setText(info);

                thumbnail.setExtension(CloudObjChecks.getExtension(path));
                thumbnail.setIconColor(getResources().getColor(R.color.icon_white));
                int iconToDraw = CloudObjChecks.getIconResource(CloudObjChecks.getMimeType(path));
                thumbnail.setIconToDraw(iconToDraw);
                thumbnail.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.icon_white));
                thumbnail.setVisibility(VISIBLE);
                // Clears any bitmap left from an earlier bind of this reused view before the new
                // thumbnail loads.
                thumbnail.setImageBitmap(null);
                if (DeviceUtils.useStaticIcons())
                    thumbnail.setImageResource(R.drawable.ic_file_white);

                ImageLoader il = ImageLoader.getInstance(getContext());
                // ThumbnailLoadListener removes the extension set above once the bitmap arrives;
                // on failure the extension stays.
                il.displayImage(path, thumbnail, new ThumbnailLoadListener(thumbnail));
            } else {
                setEnabled(true);
                infoView.setVisibility(GONE);
                checkbox.setVisibility(INVISIBLE);

                thumbnail.setImageBitmap(null);
                thumbnail.setExtension(null);
                thumbnail.setVisibility(VISIBLE);
                thumbnail.setIconToDraw(R.string.icon_folder);
                thumbnail.setIconColor(getResources().getColor(R.color.icon_white));
                if (DeviceUtils.useStaticIcons())
                    thumbnail.setImageResource(R.drawable.ic_folder_white);
            }
        }
    }

    public Long getThumbnailId() {
        return thumbnailId;
    }

    public String getPath() {
        return path;
    }

    public int getFileType() {
        return fileType;
    }

    public void setThumbnail(Bitmap bitmap) {
        thumbnail.setImageBitmap(bitmap);
    }

    private void computeSwipeThreshold() {
        // Converts dp to pixels with density/160 and rounds by adding 0.5 before truncating: at
        // 320 dpi, 2 * 24 = 48 gives 48; at 240 dpi, 36 + 0.5 truncates to 36.
        if (swipeThreshold == -1)
            swipeThreshold = (int) (ToastUtils.getDensityDpi() / 160f * swipeThresholdDp + 0.5f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        if (disabled) {
            result = super.onInterceptTouchEvent(ev);
        } else {
            computeSwipeThreshold();
            int intX = (int) ev.getX();
            // With the checkbox at x=600 and a 48 px threshold, a down at x=560 (past 552) arms
            // the swipe; a down at x=500 does not.
            int thresholdX = leftOffset - swipeThreshold;
            if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN)
                swipeActive = intX > thresholdX;
            // Once armed, every later event of the gesture is intercepted until onTouchEvent
            // clears the flag.
            result = swipeActive;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int intX;
        boolean result;
        int thresholdX;

        //if disabled or checked, default action is performed
        if (disabled || isChecked()) {
            result = super.onTouchEvent(ev);
        } else {
            result = true;
            computeSwipeThreshold();
            intX = (int) ev.getX();
            thresholdX = leftOffset - swipeThreshold;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Claims the gesture only when the down landed in the swipe zone.
                    result = swipeActive;
                    break;
                //handle up event
                case MotionEvent.ACTION_UP:
                    if (swipeActive) {
                        //if threshold exceeded on a file, call callback
                        if (intX > thresholdX && getFileType() == 0) {
                            if (checkedListener != null)
                                checkedListener.onItemChecked(this);
                        } else
                            result = false;
                        swipeActive = false;
                        break;
                    }
                    //not swiping: falls through to the default handling
                default:
                    result = false;
                    break;
                // Reached only by its own action, since default breaks first; result stays true
                // and the swipe is cleared.
                case MotionEvent.ACTION_CANCEL:
                    swipeActive = false;
                    break;
            }
            // Handled events redraw the row; everything else goes to the checkable layout's
            // default handling.
            if (result)
                invalidate();
            else
                result = super.onTouchEvent(ev);
        }

        return result;
    }

    public void setOnFileListItemCheckedListener(FileItemCheckedListener listener) {
        checkedListener = listener;
    }

    private void findViews() {
        checkbox = (ImageView) findViewById(R.id.checkbox);
        thumbnail = (ExtensionImageView) findViewById(R.id.thumbnail);
        nameView = (TextView) findViewById(R.id.name);
        infoView = (TextView) findViewById(R.id.info);
    }

    private void resolveColumns(Cursor cursor) {
        // getColumnIndexOrThrow makes a missing column fail on the first bind instead of leaving
        // an index that cannot be read.
        if (idColumn == -2)
            idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
        if (pathColumn == -2)
            pathColumn = cursor.getColumnIndexOrThrow("path");
        if (typeColumn == -2)
            typeColumn = cursor.getColumnIndexOrThrow("type");
        if (modifiedColumn == -2)
            modifiedColumn = cursor.getColumnIndexOrThrow("modified");
        if (sizeColumn == -2)
            sizeColumn = cursor.getColumnIndexOrThrow("size");
    }
}
