/*
 * Renders one row of a file browser list from a cursor row and manages the row's expandable action
 * dropdown. bindToCursor copies the row's columns into a reused File, then lays the row out as a
 * file (type 2), a share (type 3) or a folder (any other type), and sets up the three dropdown
 * buttons to match. Static fields shared by every row record the single open dropdown by its
 * cursor position, so recycled views can show or hide their dropdown when rebound. The expand
 * button toggles that state and animates; at animation end the row re-applies the state and may
 * scroll the parent ListView. Button presses reach Callback with the button's action id and the
 * row's File.
 */
package com.torrinor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.adapters.BrowserAdapter2;
import com.torrinor.animations.ExpandableListAnimation;
import com.torrinor.application.CopyApplication;
import com.torrinor.cache.ThumbnailCache;
import com.torrinor.models.File;
import com.torrinor.thumbnail.ThumbnailManager2;
import com.torrinor.util.FileUtil;
import com.torrinor.widgets.ExtensionImageView;

/*
 * Responsible for managing what a browser list item looks like and what info it shows.
 * Also manages related UI such as dropdown
 */
public class BrowserListItemView extends LinearLayout {

    public interface Callback {

        /**
         * action is the R.id tag of the pressed button, such as action_open or action_rename; file
         * is the row's own File instance, which is overwritten on the row's next bind.
         */
        void onDropdownActionSelected(int action, File file);

    }

    private static final String LOG_TAG = "BrowserListItemView";

    /**
     * Button labels; each setup...Dropdown method chooses which label goes on which of the three
     * buttons.
     */
    private static final String OPEN_STRING = "Open";
    private static final String RENAME_STRING = "Rename";
    private static final String SHARE_STRING = "Invite";
    private static final String LEAVE_SHARE_STRING = "Leave";
    private static final String MANAGE_STRING = "Manage";
    private static final String ACTIVITY_STRING = "Activity";

    /**
     * Shared by all rows and filled in init when sInit is false: the row background colour, the
     * app thumbnail cache that supplies folder, share and file icons, and the translucent grey
     * paint that dispatchDraw lays over disabled file rows.
     */
    private static int sBackgroundColor;
    private static ThumbnailCache sThumbnailCache;
    private static boolean sInit = false;
    private static final Paint sGreyoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextView mName;
    private TextView mInfo;
    private ProgressBar mProgress;
    private ExtensionImageView mThumbnail;

    /**
     * mContent is the always-visible part of the row, whose selected state mirrors the adapter's
     * checked set; mDropdown holds the three action buttons and, when closed, is hidden by a
     * negative bottom margin as well as GONE.
     */
    private View mContent;
    View mDropdown;
    private TextView mBtn1;
    private TextView mBtn2;
    private TextView mBtn3;

    /**
     * Obtained once per row at construction and used both while binding and from
     * startThumbnailLoad.
     */
    private ThumbnailManager2 mThumbnailManager = ThumbnailManager2.getInstance(getContext());
    private ImageButton mExpandBtn;

    /**
     * Created once in init and overwritten field by field on every bind, so a recycled row keeps
     * the same File object.
     */
    File mFile;

    //Ensure one row is expanded at a time, keep track of which row is open, INVALID_POSITION when none
    static View sCurrentOpenView = null;
    /**
     * -2 cannot match the cursor position of a row being bound, so it stands for no open dropdown.
     */
    private static final int INVALID_POSITION = -2;
    static int sCurrentOpenPosition = INVALID_POSITION;

    //mDisableFiles disables file rows, mDrawExtras shows the expand button
    private boolean mDisableFiles, mDrawExtras;

    Callback mCallback;

    private BrowserAdapter2 mAdapter;


    public BrowserListItemView(final Context context) {
        super(context);
        init(context);
    }

    public BrowserListItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public BrowserListItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void findViews() {
        mContent = findViewById(R.id.browser_list_item_content);
        mThumbnail = (ExtensionImageView) findViewById(R.id.list_item_thumbnail);
        mName = (TextView) findViewById(R.id.list_item_name);
        mInfo = (TextView) findViewById(R.id.list_item_info);
        mProgress = (ProgressBar) findViewById(R.id.list_item_progress);
        mExpandBtn = (ImageButton) findViewById(R.id.list_item_expand);
        mDropdown = findViewById(R.id.browser_list_item_dropdown);
        mBtn1 = (TextView) findViewById(R.id.list_item_btn1);
        mBtn2 = (TextView) findViewById(R.id.list_item_btn2);
        mBtn3 = (TextView) findViewById(R.id.list_item_btn3);
    }

    /**
     * Inflates the row layout into this LinearLayout itself (attachToRoot true), which is why
     * findViews can only run after inflation.
     */
    private void init(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.browser_view_item, this, true);

        if (!sInit) {
            sThumbnailCache = CopyApplication.getThumbnailCache();
            sBackgroundColor = context.getResources().getColor(R.color.copy_white);
            int greyout = Color.parseColor("#99EEEEEE");
            sGreyoutPaint.setColor(greyout);
        }

        setOrientation(VERTICAL);
        setBackgroundColor(sBackgroundColor);
        // Children cannot take focus, so the list row itself is focused; setEnabled switches this
        // mode when the row is disabled.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mFile = new File();
        findViews();
    }

    /**
     * Resets the shared open-row state without animating; a row already showing its dropdown keeps
     * it until it is rebound and updateDropDown finds no position match.
     */
    static public void closeAnyOpenItems() {
        sCurrentOpenView = null;
        sCurrentOpenPosition = INVALID_POSITION;
    }

    /*
     * Special drawing to grey out file items that are disabled, e.g. while transferring
     *
     * @see android.view.View#dispatchDraw(android.graphics.Canvas)
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Children are drawn first so that the grey overlay lands on top of them.
        super.dispatchDraw(canvas);

        // Only file rows are greyed; folder and share rows are always re-enabled in
        // setupFolderView.
        if (mFile.mType != 2) {
            return;
        }
        if (!isEnabled()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), sGreyoutPaint);
        }
    }

    /**
     * Reports the row as opaque, matching the solid background colour set in init, so the
     * framework need not draw what lies behind it.
     */
    @Override
    @ViewDebug.ExportedProperty(category = "drawing")
    public boolean isOpaque() {
        return true;
    }

    /**
     * Binds this view to the current row of the cursor
     */
    public void bindToCursor(BrowserAdapter2 adapter, Cursor c) {
        mAdapter = adapter;

        // With no adapter the row returns early and keeps showing whatever it was last bound to.
        if (mAdapter == null) {
            return;
        }

        // Must run first, because every step below reads mFile.
        bindFileToCursor(c);
        mDrawExtras = mAdapter.selectable();
        mDisableFiles = !mAdapter.areAllItemsEnabled();

        // Highlights the row when the adapter has its path in the checked set.
        mContent.setSelected(mAdapter.isChecked(mFile.mPath));
        mThumbnail.setBackgroundColor(0);

        mName.setText(mFile.mName);

        // Type 2 rows are files; every other type takes the folder path, where type 3 becomes a
        // share.
        if (mFile.mType == 2) {
            setupFileView(c);
        } else {
            setupFolderView();
        }

        // The expand button is hidden when the adapter is not selectable, but the dropdown is
        // still laid out by updateDropDown below.
        if (!mDrawExtras) {
            mExpandBtn.setVisibility(View.GONE);
        }

        // The cursor position, not the view, is the key for the shared open-dropdown state.
        updateDropDown(c.getPosition());
    }

    private void bindFileToCursor(Cursor c) {
        // The cursor must supply each column read here; the display name is derived from the path
        // instead of being read from a column.
        mFile.mPath = c.getString(c.getColumnIndex("path"));
        mFile.mName = FileUtil.GetFileFromPath(mFile.mPath);

        mFile.mType = c.getInt(c.getColumnIndex("type"));
        mFile.mDateModified = c.getLong(c.getColumnIndex("dateModified"));
        mFile.mSize = c.getLong(c.getColumnIndex("size"));
        mFile.mShareId = c.getLong(c.getColumnIndex("shareId"));
        mFile.mThumbnailAvailable = c.getInt(c.getColumnIndex("thumbnail_available"));
    }

    private void setupFolderView() {
        mInfo.setVisibility(View.GONE);
        mName.setGravity(Gravity.CENTER_VERTICAL);

        // Re-enabling undoes any disabled state left behind when this view last showed a
        // transferring file.
        setEnabled(true);

        Bitmap iconToUse;

        if (mFile.mType == 3) {
            iconToUse = sThumbnailCache.getShareIcon();
            setupShareDropdown();
        } else {
            iconToUse = sThumbnailCache.getFolderIcon();
            setupFolderDropdown();
        }

        mThumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mThumbnail.setExtension(null);
        mThumbnail.setImageBitmap(iconToUse);
    }

    private void setupFileView(Cursor c) {

        mInfo.setVisibility(View.VISIBLE);
        mName.setGravity(Gravity.BOTTOM);

        // Rows flagged with a thumbnail crop it to fill the slot and load it through
        // ThumbnailManager2; others show the generic file icon with the file's extension.
        if (mFile.mThumbnailAvailable == File.THUMBNAIL_AVAILABLE) {
            mThumbnail.setExtension(null);
            mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mThumbnailManager.loadBrowserThumbnail(mFile.mPath, mThumbnail);
        } else {
            mThumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mThumbnail.setImageBitmap(sThumbnailCache.getFileIcon());
            mThumbnail.setExtension(FileUtil.GetFileExtension(mFile.mName));
        }

        // The info line reads as relative time, a dash, then the size; getFormattedDate also sets
        // the text colour.
        String infoText = getFormattedDate(mFile.mDateModified);
        infoText += " - " + FileUtil.prettyByteSize(mFile.mSize);

        mInfo.setText(infoText);

        // transferType is optional: a cursor without the column, or with null in it, means no
        // transfer is running for this file.
        int transferTypeColumn = c.getColumnIndex("transferType");
        if (transferTypeColumn != -1 && !c.isNull(transferTypeColumn)) {

            // A transferring file is disabled, which greys it in dispatchDraw and makes the expand
            // listener ignore taps.
            setEnabled(false);
            mProgress.setVisibility(View.VISIBLE);

            long maxProgress = c.getLong(c.getColumnIndex("transferSize"));

            // A total size of 0 is treated as unknown and shows an indeterminate bar.
            if (maxProgress == 0) {
                mProgress.setIndeterminate(true);
            } else {

                long progress = c.getLong(c.getColumnIndex("progress"));

                mProgress.setIndeterminate(false);
                // Scales both values so the max fits in an int: for 5,000,000,000 bytes the
                // divisor is 5,000,000,000 / 2,147,483,647 + 1 = 3, giving a max of 1,666,666,666,
                // while any size below Integer.MAX_VALUE keeps a divisor of 1.
                long divisor = maxProgress / Integer.MAX_VALUE + 1;
                mProgress.setMax((int) (maxProgress / divisor));
                mProgress.setProgress((int) (progress / divisor));
            }
        } else {

            // Without a transfer, file rows follow the adapter and are disabled when not all of
            // its items are enabled.
            setEnabled(mDisableFiles ? false : true);
            mProgress.setVisibility(View.GONE);
        }

        setupFileDropdown();
    }

    /**
     * Returns the relative time text and, as a side effect, shades the info text by age: grey
     * level = elapsed days × 192, capped at 192, so a file changed 6 hours ago gets 0.25 × 192 =
     * 48 (near black) and one a day or older gets 192.
     */
    private String getFormattedDate(long timestamp) {

        int day = 24 * 60 * 60 * 1000;
        int fade = 192;
        long timeElapsed = System.currentTimeMillis() - timestamp;
        int c = (int) ((timeElapsed / ((float) day)) * 192);
        int fadeTo = c > fade ? fade : c;
        int color = Color.argb(0xFF, fadeTo, fadeTo, fadeTo);

        CharSequence s = DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);

        mInfo.setTextColor(color);

        return (String) s;
    }

    /**
     * Folder dropdown: Invite and Rename only, with the third button hidden.
     */
    private void setupFolderDropdown() {
        mBtn1.setText(SHARE_STRING);
        mBtn1.setTag(R.id.action_share);
        mBtn1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrow_invite, 0, 0);
        mBtn1.setOnClickListener(mActionClickListener);

        setupCommonActions();

        mBtn3.setVisibility(View.GONE);
    }

    /**
     * Share dropdown: Leave, Rename and Manage.
     */
    private void setupShareDropdown() {
        mBtn1.setText(LEAVE_SHARE_STRING);
        mBtn1.setTag(R.id.action_leave);
        mBtn1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrow_leave, 0, 0);
        mBtn1.setOnClickListener(mActionClickListener);

        setupCommonActions();

        mBtn3.setVisibility(View.VISIBLE);
        mBtn3.setText(MANAGE_STRING);
        mBtn3.setTag(R.id.action_manage);
        mBtn3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrow_manage, 0, 0);
        mBtn3.setOnClickListener(mActionClickListener);
    }

    /**
     * File dropdown: Open, Rename and Activity; Activity reuses the action_manage tag, so the
     * callback gets the same action id for a share's Manage and a file's Activity.
     */
    private void setupFileDropdown() {
        mBtn1.setText(OPEN_STRING);
        mBtn1.setTag(R.id.action_open);
        mBtn1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrow_open, 0, 0);
        mBtn1.setOnClickListener(mActionClickListener);

        setupCommonActions();

        mBtn3.setVisibility(View.VISIBLE);
        mBtn3.setText(ACTIVITY_STRING);
        mBtn3.setTag(R.id.action_manage);
        mBtn3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrow_manage, 0, 0);
        mBtn3.setOnClickListener(mActionClickListener);
    }

    /**
     * Rename is the middle button for every kind of row.
     */
    private void setupCommonActions() {
        mBtn2.setText(RENAME_STRING);
        mBtn2.setTag(R.id.action_rename);
        mBtn2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrow_move, 0, 0);
        mBtn2.setOnClickListener(mActionClickListener);
    }

    /**
     * Update the drop downs appearance and behaviors as necessary. Necessary after drop down is
     * opened / closed
     *
     * @param position position of item in listview adapter
     */
    private void updateDropDown(int position) {
        // A recycled view may still be registered as the open one while now bound to another
        // position, so it is unregistered and the expand listener will not try to close it.
        if (mDropdown == sCurrentOpenView && position != sCurrentOpenPosition) {
            sCurrentOpenView = null;
        }

        // Whichever view is bound at the open position becomes the registered open dropdown.
        if (position == sCurrentOpenPosition) {
            sCurrentOpenView = mDropdown;
        }

        // Measures the dropdown at the row's current width with unbounded height to learn its
        // natural height for the hiding margin.
        int width = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.UNSPECIFIED);
        mDropdown.measure(width, height);

        LayoutParams lp = (LayoutParams) mDropdown.getLayoutParams();

        if (position == sCurrentOpenPosition) {
            mDropdown.setVisibility(View.VISIBLE);
            lp.bottomMargin = 0;
            mExpandBtn.setImageResource(R.drawable.arrow_expand_open);
        } else {
            mDropdown.setVisibility(View.GONE);
            // A closed dropdown is pulled up by its full measured height, so it takes no space in
            // the row.
            lp.bottomMargin = 0 - mDropdown.getMeasuredHeight();
            mExpandBtn.setImageResource(R.drawable.arrow_expand_normal);
        }

        // The stored position is read back by the expand listener and again when the animation
        // ends.
        mExpandBtn.setTag(position);
        mExpandBtn.setOnClickListener(mExpandClickListener);
    }

    private View.OnClickListener mExpandClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Disabled rows, such as files being transferred, cannot be expanded.
            if (!BrowserListItemView.this.isEnabled()) {
                return;
            }

            int newState;
            int oldPosition = sCurrentOpenPosition;

            int newPosition = ((Integer) mExpandBtn.getTag()).intValue();

            // Tapping a different row opens it and makes it the open position; tapping the open
            // row closes it and leaves no open position.
            if (sCurrentOpenPosition != newPosition) {
                newState = View.VISIBLE;
                sCurrentOpenPosition = newPosition;
            } else {
                newState = View.GONE;
                sCurrentOpenPosition = INVALID_POSITION;
            }

            //Animate the opening expand dropdown
            animateView(mDropdown, newState);
            mExpandBtn.setImageResource(newState == View.VISIBLE ? R.drawable.arrow_expand_open :
                    R.drawable.arrow_expand_normal);

            //Need to close open drop down and measure once animations are finished before moving
            if (oldPosition != sCurrentOpenPosition && sCurrentOpenView != null) {
                // sCurrentOpenView still points at the previously registered dropdown here,
                // because registration only changes in updateDropDown once the animation ends.
                animateView(sCurrentOpenView, View.GONE);
            }
        }
    };

    /*
         * Animation to expand and contract this view's drop down
         *
         * @param target
         * @param vis
         */
    final void animateView(View target, final int vis) {
        // The target may be another row's dropdown, while the listener below always acts on this
        // row.
        Animation a = new ExpandableListAnimation(target);
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation v) {
            }

            @Override
            public void onAnimationRepeat(Animation v) {
            }

            @Override
            public void onAnimationEnd(Animation v) {
                // Re-applies the final visibility, margin and arrow for this row's position, then
                // scrolls if needed; this runs on the row that started the animation even when
                // target belongs to another row.
                updateDropDown(((Integer) mExpandBtn.getTag()).intValue());
                adjustListParent(sCurrentOpenPosition);
            }
        });
        target.startAnimation(a);
    }

    /**
     * When the opened row is the last visible one, scrolls the ListView so the row's bottom meets
     * the list's bottom: with a 1000 px list and a 300 px expanded row, the row is placed 700 px
     * from the top. Header views are added to the cursor position to get the list position.
     */
    final void adjustListParent(final int position) {

        ViewParent vp = getParent();
        if (vp instanceof ListView) {

            ListView parent = (ListView) vp;

            final int last = parent.getLastVisiblePosition();
            final int headers = parent.getHeaderViewsCount();
            final int pos = position + headers;
            if (pos == last) {
                // The last child is taken to be the opened row, since its list position equals the
                // last visible position.
                View lastView = parent.getChildAt(parent.getChildCount() - 1);
                int lastViewHeight = lastView.getMeasuredHeight();
                parent.setSelectionFromTop(pos, parent.getMeasuredHeight() - lastViewHeight);
            }
        }
    }

    private OnClickListener mActionClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Presses with no callback set, or on a button without an Integer tag, are ignored.
            if (mCallback != null) {
                File openFile = mFile;

                Object action = v.getTag();
                if (action != null) {

                    if (action instanceof Integer) {
                        int actionID = ((Integer) action).intValue();
                        mCallback.onDropdownActionSelected(actionID, openFile);
                    }
                }
            }
        }
    };

    @Override
    public void setEnabled(boolean enabled) {
        // Enabled rows keep focus on themselves; disabled rows let their children take focus
        // first.
        setDescendantFocusability(enabled ? ViewGroup.FOCUS_BLOCK_DESCENDANTS :
            ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        super.setEnabled(enabled);
    }

    public String getPath() {
        return mFile.mPath;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setDropDownEnabled(boolean enabled) {

        // No effect when extras are off, since the expand button is hidden then.
        if (!mDrawExtras || mExpandBtn == null){
            return;
        }

        mExpandBtn.setEnabled(enabled);
    }

    /**
     * Reloads the thumbnail for the currently bound path; BrowserListView calls it for each
     * visible row.
     */
    public void startThumbnailLoad() {
        if (mFile.mThumbnailAvailable == File.THUMBNAIL_AVAILABLE) {
            mThumbnailManager.loadBrowserThumbnail(mFile.mPath, mThumbnail);
        }
    }
}
