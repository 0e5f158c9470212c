/*
 * Extends ActionMode.Callback with a call that starts multi-select for a callback and one that
 * reports each item's check change.
 */
package com.torrinor.widgets;

import android.view.ActionMode;

public abstract interface MultiSelectListener extends ActionMode.Callback {

    public abstract ActionMode startMultiSelect(ActionMode.Callback callback);

    public abstract void onItemCheckedChanged(ActionMode actionMode, int position, long id, boolean checked);

}
