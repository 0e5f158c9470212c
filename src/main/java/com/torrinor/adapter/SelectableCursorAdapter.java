/*
 * Cursor adapter that keeps a set of selected keys and tells an optional, weakly held listener
 * about count changes and clears. Every selection change calls notifyDataSetChanged so rows can
 * redraw their state.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

abstract public class SelectableCursorAdapter extends CursorAdapter {
  protected Set selectedKeys = new HashSet();
  /**
   * Held as a weak reference, so the adapter does not keep the listener alive; a collected
   * listener simply stops receiving notifications.
   */
  private WeakReference listenerRef;

  public SelectableCursorAdapter(Context context, Cursor cursor, int flags) {
    super(context, cursor, flags);
  }

  public void setSelectionListener(SelectionListener listener) {
    listenerRef = new WeakReference(listener);
  }

  public ArrayList getSelectedKeys() {
    // Returns a copy, so changing it does not change the selection.
    return new ArrayList(this.selectedKeys);
  }

  public void setSelectedKeys(List keys) {
    // Replaces the set without notifying the views or the listener.
    selectedKeys = new HashSet(keys);
  }

  public void reloadSelection() {
    try {
      selectedKeys.clear();
      mCursor.moveToFirst();
      // Selects each row's "_data" value, notifying once per row. An empty cursor throws inside
      // the loop; this is caught, leaving nothing selected.
      do {
        setSelected(this.mCursor.getString(this.mCursor.getColumnIndex("_data")), true);
      } while (this.mCursor.moveToNext());
    } catch (Exception e) {
      e.printStackTrace();
    }
    notifyDataSetChanged();
    notifySelectionCountChanged();
  }

  public int getSelectedCount() {
    return selectedKeys.size();
  }

  public void clearSelection() {
    // Skips the notifications when nothing is selected.
    if (selectedKeys.size() > 0) {
      selectedKeys.clear();
      notifyDataSetChanged();
      notifySelectionCleared();
    }
  }

  protected void notifySelectionCleared() {
    if (listenerRef != null) {
      SelectionListener listener = (SelectionListener) listenerRef.get();
      if (listener != null) listener.onSelectionCleared();
    }
  }

  public boolean isSelected(Object item) {
    return selectedKeys.contains(item);
  }

  public void setSelected(Object item, boolean isSelected) {
    if (isSelected) {
      selectedKeys.add(item);
    } else {
      selectedKeys.remove(item);
    }
    notifyDataSetChanged();
    notifySelectionCountChanged();
  }

  public void toggleSelected(Object item) {
    // For example, toggling a key twice leaves the set as before, with two rounds of
    // notifications.
    if (!selectedKeys.contains(item)) {
      selectedKeys.add(item);
    } else {
      selectedKeys.remove(item);
    }
    this.notifyDataSetChanged();
    this.notifySelectionCountChanged();
  }

  protected void notifySelectionCountChanged() {
    if (listenerRef != null) {
      SelectionListener listener = (SelectionListener) listenerRef.get();
      if (listener != null) listener.onSelectionCountChanged(this.selectedKeys.size());
    }
  }
}
