/*
 * Renders one file or folder row bound from a cursor and lets a tap near the right-hand checkbox
 * toggle the row's checked state. bindToCursor reads name, id, path and type into fields, fills
 * the labels, and either starts a thumbnail load or shows the folder icon. dispatchDraw then
 * redraws the checkbox from the adapter's state and greys out files when the adapter disables
 * them. onInterceptTouchEvent claims a gesture that starts near the checkbox, and onTouchEvent
 * reports it on release to the OnFileListItemCheckedListener.
 */
package com.torrinor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.MotionEventCompat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.adapters.FileBrowserAdapter2;
import com.torrinor.application.CopyApplication;
import com.torrinor.cache.ThumbnailCache;
import com.torrinor.thumbnail.ThumbnailManager2;
import com.torrinor.util.FileUtil;
import com.torrinor.util.ScreenUtil;
import com.torrinor.widgets.ExtensionImageView;

public class FileListItemView extends LinearLayout {

    private static final String LOG_TAG = "FileListItemView";
    private static boolean sInit = false;
    /**
     * Shared by every row; supplies the folder icon in bindToCursor.
     */
    private static ThumbnailCache sThumbnailCache;

    /**
     * -2 marks an index not yet looked up; once found it is kept for all rows, so every bound
     * cursor must have the same column order. The name column is fixed at 1 instead.
     */
    private static int ID_INDEX = -2;
    private static int PATH_INDEX = -2;
    private static int TYPE_INDEX = -2;
    private static int MODIFIED_INDEX = -2;
    private static int SIZE_INDEX = -2;
    private static int NAME_INDEX = 1;

    private static final Paint sGreyoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private FileBrowserAdapter2 mAdapter;
    private ExtensionImageView mThumbnail;
    private TextView mName;
    private TextView mInfo;
    private ImageView mCheckbox;
    private View mContent;

    private Long mId;
    private String mPath;
    private String mFileName;
    private Integer mType;

    private int mScaledtouchSlop = -1;
    /**
     * Slop in dp, turned into pixels once by initTouchSlop; -1 in mScaledtouchSlop means it is not
     * yet computed.
     */
    private int TOUCH_SLOP = 24;

    /**
     * Set when a down lands in the checkbox zone and held until up or cancel, so the whole gesture
     * stays with this row.
     */
    private boolean mDownEvent = false;
    private FileListItemView.OnFileListItemCheckedListener mListener;
    private int mCheckLeft;
    private boolean mDisableFiles;

    public FileListItemView(Context context) {
        super(context);
        init(context);
    }

    public FileListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public FileListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public String getFileName() {
        return mFileName;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_file_list_item, this, true);

        if (!sInit) {
            sThumbnailCache = CopyApplication.getThumbnailCache();

            int greyout = Color.parseColor("#99EEEEEE");
            sGreyoutPaint.setColor(greyout);
        }

        findViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Captured after each layout, since the checkbox zone in the touch handlers is measured
        // from the checkbox's left edge.
        mCheckLeft = mCheckbox.getLeft();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The image is chosen on every draw from the adapter, so a change made elsewhere shows
        // once the row is invalidated; this needs bindToCursor to have set a non-null adapter.
        if (mAdapter.isChecked(mPath)) {
            mCheckbox.setImageResource(R.drawable.btn_check_buttonless_on);
        } else {
            mCheckbox.setImageResource(R.drawable.btn_check_buttonless_off);
        }

        // Type 0 is a plain file
        if (mType == 0 && mDisableFiles) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), sGreyoutPaint);
        }
    }

    public void bindToCursor(FileBrowserAdapter2 adapter, Cursor cursor) {
        mAdapter = adapter;

        // With no adapter the row keeps whatever it held before.
        if (mAdapter == null)
            return;

        initCachedIndices(cursor);

        mFileName = cursor.getString(NAME_INDEX);
        mId = cursor.getLong(ID_INDEX);
        mPath = cursor.getString(PATH_INDEX);
        mType = cursor.getInt(TYPE_INDEX);

        // When the adapter reports that not all items are enabled, every row hides its checkbox,
        // and file rows are disabled and greyed while folders stay enabled.
        mDisableFiles = !mAdapter.areAllItemsEnabled();

        mContent.setSelected(mAdapter.isChecked(mPath));
        mName.setText(mFileName);

        if (mType == 0) {
            setEnabled(!mDisableFiles);
            mInfo.setVisibility(View.VISIBLE);
            // Info reads as the relative modified time, a dash, and the formatted size from the
            // size column.
            String info = DateUtils.getRelativeTimeSpanString(cursor
                    .getLong(MODIFIED_INDEX))
                    + " - "
                    + FileUtil.prettyByteSize(cursor.getDouble(SIZE_INDEX));
            mInfo.setText(info);

            mThumbnail.setExtension(FileUtil.GetFileExtension(mPath));

            // The extension badge shows until ThumbnailLoadedCallback clears it on a successful
            // load.
            ThumbnailManager2.getInstance(getContext()).loadFileThumbnail(
                mPath, mThumbnail, new ThumbnailLoadedCallback(mThumbnail));
        } else {
            setEnabled(true);
            mInfo.setVisibility(View.GONE);
            mThumbnail.setExtension(null);
            setThumbnail(sThumbnailCache.getLocalFolderIcon());
        }

        if (mDisableFiles) {
            mCheckbox.setVisibility(View.GONE);
        } else {
            mCheckbox.setVisibility(View.VISIBLE);
        }
    }

    public Long getThumbnailId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public int getFileType() {
        return mType;
    }

    public void setThumbnail(Bitmap thumbnail) {
        mThumbnail.setImageBitmap(thumbnail);
    }

    private void initTouchSlop() {
        if (mScaledtouchSlop == -1) {
            // Scales dp by density: at 320 dpi the factor is 2, so 24 * 2 + 0.5 = 48.5, which
            // truncates to 48 px.
            float result = ScreenUtil.screenDpi() / 160.f;
            mScaledtouchSlop = (int) (TOUCH_SLOP * result + 0.5f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDisableFiles) {
            return super.onInterceptTouchEvent(ev);
        }

        initTouchSlop();

        int x = (int) ev.getX();
        // Touches right of this line count as the checkbox: with the checkbox left at 600 px and a
        // 48 px slop, any x above 552.
        int leftCheckAreaGuard = mCheckLeft - mScaledtouchSlop;

        // Once set, the flag sends the rest of the gesture to onTouchEvent; when files are
        // disabled the zone is ignored and the default intercept applies.
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN && x > leftCheckAreaGuard) {
            mDownEvent = true;
        }

        return mDownEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDisableFiles) {
            return super.onTouchEvent(event);
        }
        initTouchSlop();

        boolean handled = true;
        int x = (int) event.getX();
        int checkAreaGuard = mCheckLeft - mScaledtouchSlop;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A down is consumed only if interception marked it, so other downs reach the default
            // handling.
            handled = mDownEvent;
            break;

        case MotionEvent.ACTION_CANCEL:
            mDownEvent = false;
            break;

        case MotionEvent.ACTION_UP:
            if (!mDownEvent) {
                handled = false;
                break;
            }
            // The release must also fall in the zone; sliding out of it hands the up to the
            // default handling.
            if (x > checkAreaGuard) {
                if (mListener != null)
                    mListener.onFileListItemChecked(this);
            } else {
                handled = false;
            }
            mDownEvent = false;
            break;

        default:
            handled = false;
        }

        // Handled events repaint so dispatchDraw picks up the new checkbox state; the rest go to
        // LinearLayout's handling.
        if (handled) {
            invalidate();
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Lets the list restart the load for a row that is already bound, using its current path.
     */
    public void startThumbnailLoad() {
        ThumbnailManager2.getInstance(getContext()).loadFileThumbnail(mPath,
            mThumbnail, new ThumbnailLoadedCallback(mThumbnail));
    }

    public void setOnFileListItemCheckedListener(FileListItemView.OnFileListItemCheckedListener listener) {
        mListener = listener;
    }

    private void findViews() {
        mContent = findViewById(R.id.file_list_item_content);
        mCheckbox = (ImageView) findViewById(R.id.file_list_item_checkbox);
        mThumbnail = (ExtensionImageView) findViewById(R.id.file_list_item_thumbnail);
        mName = (TextView) findViewById(R.id.file_list_item_name);
        mInfo = (TextView) findViewById(R.id.file_list_item_info);
    }

    private void initCachedIndices(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a cursor
        // without these five columns fails on its first bind.
        if (ID_INDEX == -2) {
            ID_INDEX = cursor
                    .getColumnIndexOrThrow("_id");
        }
        if (PATH_INDEX == -2) {
            PATH_INDEX = cursor
                    .getColumnIndexOrThrow("path");
        }
        if (TYPE_INDEX == -2) {
            TYPE_INDEX = cursor
                    .getColumnIndexOrThrow("type");
        }
        if (MODIFIED_INDEX == -2) {
            MODIFIED_INDEX = cursor
                    .getColumnIndexOrThrow("modified");
        }
        if (SIZE_INDEX == -2) {
            SIZE_INDEX = cursor
                    .getColumnIndexOrThrow("size");
        }
    }

    public interface OnFileListItemCheckedListener {
        void onFileListItemChecked(FileListItemView item);
    }

    /**
     * A loaded thumbnail replaces the file-type icon, so the extension badge goes.
     */
    static class ThumbnailLoadedCallback implements ThumbnailManager2.OnThumbnailLoadedListener {
        private final ExtensionImageView mThumbnail;

        ThumbnailLoadedCallback(ExtensionImageView thumbnail) {
            mThumbnail = thumbnail;
        }

        @Override
        public void onLoadSuccess(Bitmap b) {
            mThumbnail.setExtension(null);
        }

        @Override
        public void onLoadFailure() {
        }
    }
}
