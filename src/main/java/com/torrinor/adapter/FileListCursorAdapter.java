/*
 * Cursor adapter for file rows. Each item is the cursor's "path" string, its id is a hash of that
 * path, and rows are FileListItemView instances bound from the cursor.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyroza.common.util.BitUtils;
import com.torrinor.view.FileListItemView;
import com.torrinor.view.FileItemCheckedListener;

public class FileListCursorAdapter extends CursorAdapter {
  private final boolean itemsDisabled;
  private final FileItemCheckedListener checkedListener;

  public FileListCursorAdapter(Context context, Cursor cursor, boolean itemsDisabled, FileItemCheckedListener checkedListener) {
    // Flags 0 means no content observer or auto-requery is set up.
    super(context, cursor, 0);
    this.itemsDisabled = itemsDisabled;
    this.checkedListener = checkedListener;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return !itemsDisabled;
  }

  @Override
  public Object getItem(int position) {
    // Returns null when there is no cursor or the position is out of range; getItemId then gives
    // 0.
    if ((this.mCursor != null) && (this.mCursor.moveToPosition(position)))
      return this.mCursor.getString(this.mCursor.getColumnIndex("path"));
    return null;
  }

  @Override
  public long getItemId(int position) {
    Object path = getItem(position);
    return path == null ? 0 : BitUtils.hash((String) path);
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    ((FileListItemView) view).bind(this, cursor);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    FileListItemView itemView = new FileListItemView(context);
    // The checked listener is attached once per new view; bindView only rebinds data on recycled
    // views.
    itemView.setOnFileListItemCheckedListener(checkedListener);
    return itemView;
  }
}
