/*
 * Binds cursor rows describing folders, files and shared folders into inflated list rows, caching
 * each row's child views in a ViewHolder stored as the row's tag. Checked rows are tracked as
 * cursor positions in mCheckedItems. The checkbox listener set in newView updates that list from
 * the position tag that bindCursorToViewHolder writes, and reports every change to the
 * OnCheckListener. The details button reports its position and path to the OnDetailClickListener.
 * When files are disabled, plain-file rows are reported as disabled and painted with a translucent
 * overlay. isEnabled, getItem, getTransferId and getCheckedPathStrings all move the shared
 * mCursor, so afterwards it is not at the row bound last.
 */
package com.torrinor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.StaleDataException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torrinor.R;
import com.torrinor.models.File;
import com.torrinor.util.FileUtil;

import java.util.ArrayList;

public class BrowserAdapter extends CursorAdapter {
    /**
     * The color is parsed once and shared by every disabled row as one overlay drawable; the
     * leading 99 byte is the alpha, so the row beneath stays visible.
     */
    private static final int GRAYOUT_COLOR_RGB = Color.parseColor("#99EEEEEE");
    private static final Drawable GRAYOUT_DRAWABLE = new ColorDrawable(GRAYOUT_COLOR_RGB);
    private static final int FOLDER_BROWSER_ICON = R.drawable.folder_of_many_icon;
    OnCheckListener mCheckListener;
    OnDetailClickListener mDetailListener;

    /**
     * Holds cursor positions, not ids or paths, so a position refers to whatever row the current
     * cursor has there; the contains checks in the checkbox listener keep duplicates out.
     */
    ArrayList<Integer> mCheckedItems = new ArrayList<Integer>();
    private final boolean mHideExtras;
    private final boolean mDisableFiles;
    protected final LayoutInflater mLayoutInflater;

    /**
     * disableFiles greys out and disables plain-file rows; mHideExtras hides each row's checkbox
     * and details button.
     */
    public BrowserAdapter(Context context, Cursor c, int flags, boolean disableFiles, boolean mHideExtras) {
        super(context, c, flags);
        this.mHideExtras = mHideExtras;
        this.mDisableFiles = disableFiles;
        mLayoutInflater = LayoutInflater.from(context.getApplicationContext());
    }

    @Override
    public boolean areAllItemsEnabled() {
        // With files disabled some rows may be disabled, so the list has to ask isEnabled for each
        // position.
        return !mDisableFiles;
    }

    @Override
    public boolean isEnabled(int position) {
        if (mDisableFiles) {
            // Moves the shared cursor to read the row's type; position is expected to lie within
            // the cursor's rows.
            mCursor.moveToPosition(position);
            int fileType = File.getFileTypeFromCursor(mCursor);
            // type 2 is a plain file
            if (fileType == 2)
                return false;
            else
                return true;
        }
        return true;
    }

    @Override
    public Object getItem(int position) {
        File file = null;
        // Builds a fresh File from the row on each call; the result is null when the cursor is
        // missing, the position is out of range, or the cursor was closed underneath
        // (StaleDataException).
        if (mCursor != null && mCursor.moveToPosition(position)) {
            try {
                file = new File(mCursor);
            } catch (StaleDataException e) {
                Log.e("BrowserAdapter Stale Data", "Accessing closed cursor, returning null file to avoid crash");
                e.printStackTrace();
            }
        }
        return file;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id stays tied to a position rather than to a particular
        // file when the cursor changes.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returns the transfer id only for a plain file (mType 2) whose row has a non-null transferId
     * column; every other case, including any exception while reading, yields -1.
     */
    public long getTransferId(int position, File file) {
        long transferId = -1;
        try {
            if (mCursor != null && mCursor.moveToPosition(position) && file.mType == 2) {
                int columnIndex = mCursor.getColumnIndex("transferId");
                if (columnIndex != -1 && !mCursor.isNull(columnIndex)) {
                    transferId = mCursor.getLong(columnIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transferId;
    }

    @Override
    public int getCount() {
        // A null or closed cursor counts as empty, so the list never asks to bind rows from it.
        if (mCursor == null || mCursor.isClosed()) {
            return 0;
        }
        return super.getCount();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        bindCursorToViewHolder(view, holder, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // When files are disabled, binding casts this layout's root to FrameLayout, so the root
        // must be a FrameLayout.
        View view = mLayoutInflater.inflate(R.layout.browser_list_item_with_buttons, parent, false);
        ViewHolder browserViewHolder = new ViewHolder();
        view.setTag(browserViewHolder);

        browserViewHolder.filename = (TextView) view.findViewById(R.id.filename_text);
        browserViewHolder.fileInfo = (TextView) view.findViewById(R.id.fileinfo_text);
        browserViewHolder.fileDate = (TextView) view.findViewById(R.id.filedate_text);
        browserViewHolder.fileIcon = (ImageView) view.findViewById(R.id.fileicon_image);
        browserViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        browserViewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        browserViewHolder.viewSwitcher = (ViewSwitcher) view.findViewById(R.id.view_switcher);
        browserViewHolder.detailsButton = (Button) view.findViewById(R.id.details_button);
        // A focusable button inside a list row would take focus from the row and block row clicks,
        // so the button is made non-focusable.
        browserViewHolder.detailsButton.setFocusable(false);
        // listen for check box clicks
        browserViewHolder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag holds the cursor position written during binding; because position is an
                // Integer, remove takes it as an object rather than as an index.
                Integer position = (Integer) buttonView.getTag();
                if (isChecked) {
                    if (!mCheckedItems.contains(position)) mCheckedItems.add(position);
                } else {
                    if (mCheckedItems.contains(position)) mCheckedItems.remove(position);
                }
                // This also fires when setChecked changes a recycled row during binding, so a
                // listener must be set before any rows are shown.
                mCheckListener.onCheckChange();
            }
        });
        // Enable marquee on filename
        browserViewHolder.filename.setSelected(true);
        return view;
    }

    private void bindCursorToViewHolder(View view, ViewHolder holder, Cursor cursor) {
        // Type 1 is a folder, 2 a plain file and 3 a shared folder; any other value leaves the
        // icon, info and switcher as the recycled row had them.
        int fileType = cursor.getInt(cursor.getColumnIndex("type"));
        String pathString = cursor.getString(cursor.getColumnIndex("path"));
        if (fileType == 1) {
            // folder
            holder.fileIcon.setImageBitmap(FileUtil.getCachedIcon(FOLDER_BROWSER_ICON));
            if (holder.fileInfo != null)
                holder.fileInfo.setVisibility(View.GONE);
            holder.viewSwitcher.setVisibility(View.GONE);
            // Folders stay enabled, so a recycled row that last showed a greyed file drops its
            // overlay here.
            if (mDisableFiles)
                ((FrameLayout) view).setForeground(null);
        } else if (fileType == 2) {
            // file; the thumbnail flag is read but not used yet
            boolean thumbnailAvailable = cursor.getInt(cursor.getColumnIndex("thumbnail_available")) == File.THUMBNAIL_AVAILABLE;
            holder.fileIcon.setImageBitmap(FileUtil.GetIconBitmap(pathString));
            if (holder.fileInfo != null) {
                Long size = cursor.getLong(cursor.getColumnIndex("size"));
                holder.fileInfo.setVisibility(View.VISIBLE);
                holder.fileInfo.setText(Formatter.formatFileSize(mContext, size));
            }
            holder.viewSwitcher.setVisibility(View.VISIBLE);
            long lastModified = cursor.getLong(cursor.getColumnIndex("dateModified"));
            // grey level grows with the age in days, capped at 192
            int RGB_VAL = (int) (192.0F * ((System.currentTimeMillis() - lastModified) / 86400000.0F));
            if (RGB_VAL > 192)
                RGB_VAL = 192;
            int textRGB = Color.argb(255, RGB_VAL, RGB_VAL, RGB_VAL);
            String timeago = (String) DateUtils.getRelativeTimeSpanString(lastModified,
                    System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_ALL);
            holder.fileDate.setText(timeago);
            holder.fileDate.setTextColor(textRGB);
            if (mDisableFiles)
                ((FrameLayout) view).setForeground(GRAYOUT_DRAWABLE);
            int typeColumnIndex = cursor.getColumnIndex("transferType");
            try {
                // A row counts as in transfer when the query includes a transferType column and
                // its value is non-null; switcher child 1 then shows the progress bar.
                boolean inProgress = (typeColumnIndex != -1) && !cursor.isNull(typeColumnIndex);
                if (inProgress) {
                    holder.viewSwitcher.setDisplayedChild(1);
                    long transferSize = cursor.getLong(cursor.getColumnIndex("transferSize"));
                    // A zero total size gives no ratio, so the bar is shown as indeterminate.
                    if (transferSize == 0) {
                        holder.progressBar.setIndeterminate(true);
                    } else {
                        long progress = cursor.getLong(cursor.getColumnIndex("progress"));
                        holder.progressBar.setIndeterminate(false);
                        // ProgressBar takes int values, so long sizes are divided by a factor that
                        // keeps the max within int range. Example: transferSize 5,000,000,000
                        // gives 5,000,000,000 / 2,147,483,647 = 2, so the divisor is 3 and the max
                        // is 1,666,666,666. Sizes up to Integer.MAX_VALUE get divisor 1 and are
                        // used unchanged.
                        long divisor = transferSize / Integer.MAX_VALUE + 1;
                        holder.progressBar.setMax((int) (transferSize / divisor));
                        holder.progressBar.setProgress((int) (progress / divisor));
                    }
                } else
                    holder.viewSwitcher.setDisplayedChild(0);
            } catch (StaleDataException e) {
                e.printStackTrace();
            }
        } else if (fileType == 3) {
            // shared folder
            holder.fileIcon.setImageBitmap(FileUtil.getCachedIcon(R.drawable.shared_folder_icon));
            if (holder.fileInfo != null)
                holder.fileInfo.setVisibility(View.GONE);
            holder.viewSwitcher.setVisibility(View.GONE);
            if (mDisableFiles)
                ((FrameLayout) view).setForeground(null);
        }
        // The tags are set before setChecked because setChecked can fire the checkbox listener,
        // which reads the position from this tag.
        holder.checkBox.setTag(cursor.getPosition());
        holder.detailsButton.setTag(cursor.getPosition());
        holder.checkBox.setChecked(mCheckedItems.contains(cursor.getPosition()));
        holder.filename.setText(cursor.getString(cursor.getColumnIndex("name")));
        // listen for details button clicks
        holder.detailsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDetailListener.onDetailClicked((Integer) view.getTag(), pathString);
            }
        });
        if (mHideExtras) {
            holder.checkBox.setVisibility(View.GONE);
            holder.detailsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the checked positions, rebinds rows so their checkboxes show unchecked, then
     * notifies the listener.
     */
    public void clearCheckedItems() {
        mCheckedItems.clear();
        notifyDataSetChanged();
        mCheckListener.onCheckChange();
    }

    public int getCheckedItemCount() {
        return mCheckedItems.size();
    }

    /**
     * Maps each checked position back to its path by moving mCursor. Positions past the cursor's
     * end are skipped, and the cursor is left at the last checked row that exists.
     */
    public ArrayList<String> getCheckedPathStrings() {
        final ArrayList<String> checkedPathStrings = new ArrayList<String>();
        for (int i = 0; i < mCheckedItems.size(); ++i) {
            int cursorPosition = mCheckedItems.get(i);
            if(mCursor.moveToPosition(cursorPosition)) {
                checkedPathStrings.add(mCursor.getString(
                        mCursor.getColumnIndex("path")));
            }
        }
        return checkedPathStrings;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        mCheckListener = listener;
    }

    public void setOnDetailClickLIstener(OnDetailClickListener listener) {
        mDetailListener = listener;
    }

    public interface OnCheckListener {
        public void onCheckChange();
    }

    public interface OnDetailClickListener {
        public void onDetailClicked(int actualPosition, String filePath);
    }

    public static class ViewHolder {
        TextView filename;
        TextView fileInfo;
        TextView fileDate;
        ImageView fileIcon;
        CheckBox checkBox;
        ProgressBar progressBar;
        ViewSwitcher viewSwitcher;
        Button detailsButton;

        protected ViewHolder() {
            super();
        }
    }

}
