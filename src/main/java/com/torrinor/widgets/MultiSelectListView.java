/*
 * Turns a ListView into a multi-select list driven by an ActionMode. A long click, setItemChecked,
 * checkAll or restoreCheckedItems records the first selection in checkedItems and passes this
 * view, as the ActionMode.Callback, to MultiSelectListener.startMultiSelect. When
 * onCreateActionMode accepts, the view switches to CHOICE_MODE_MULTIPLE, handles item clicks
 * itself and re-checks the recorded items. Each click reports a check change, and the mode
 * finishes once nothing is checked. onDestroyActionMode unchecks everything, gives back the saved
 * click listener and posts a reset to no-choice mode. setActivity and setMultiSelectListener must
 * be called first, since most paths need both.
 */
package com.torrinor.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyroza.common.util.ConnectivityHelper;
import com.torrinor.R;
import com.torrinor.view.FileListItemView;

import java.util.HashSet;
import java.util.Iterator;

public class MultiSelectListView extends ListView implements ActionMode.Callback,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Raw set of Pair<Integer, Long> holding list position and adapter id; it is built only when a
     * mode starts or ids are restored, and is replayed by onCreateActionMode.
     */
    private HashSet checkedItems;
    /**
     * Ids read from saved state that are waiting for restoreCheckedItems to match them against the
     * adapter.
     */
    private HashSet pendingIds;
    private ActionMode actionMode;
    private MultiSelectListener multiSelectListener;
    private Activity activity;
    private AdapterView.OnItemClickListener savedItemClickListener;
    private final Handler handler = new Handler();
    /**
     * Posted by onDestroyActionMode and removed again by onCreateActionMode, so a mode that starts
     * right after one ends keeps multiple choice.
     */
    private final Runnable resetChoiceModeTask = new ChoiceModeResetTask(this);
    /**
     * While true, the next onCreateActionMode or long click is refused and the flag is cleared.
     */
    private boolean spawnedFromClick = false;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setMultiSelectListener(MultiSelectListener listener) {
        this.multiSelectListener = listener;
    }

    /**
     * Counts only true values, because the array can also hold positions set to false; it is null
     * in CHOICE_MODE_NONE, which gives 0.
     */
    public int getCheckedCount() {
        int count = 0;
        SparseBooleanArray array = getCheckedItemPositions();
        if ( array != null ) {
            for (int n = array.size() - 1; n >= 0; n--) {
                count += (array.valueAt(n) ? 1 : 0);
            }
        }
        return count;
    }

    public MultiSelectListView(Context context) {
        this(context, null, 0);
    }

    public MultiSelectListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MultiSelectListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Listens to its own long clicks so that a long press can start selection.
        setOnItemLongClickListener(this);
    }

    @Override
    public void setItemChecked(int position, boolean value) {
        super.setItemChecked(position, value);
        // -1 is AdapterView.INVALID_ROW_ID, which is returned for positions with no adapter item,
        // so those never start or report a selection.
        if (getItemIdAtPosition(position) == -1) {
            return;
        }

        // With no mode running, the first checked item starts one and is replayed later by
        // onCreateActionMode; with a mode running, every change is reported instead.
        if (value && activity != null && actionMode == null) {
            checkedItems = new HashSet();
            checkedItems.add(new Pair<Integer, Long>(position, getAdapter().getItemId(position)));
            actionMode = multiSelectListener.startMultiSelect(this);
        } else if (actionMode != null) {
            multiSelectListener.onItemCheckedChanged(actionMode, position,
                    getItemIdAtPosition(position), value);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Refuses when there is no listener, when the listener declines, or when spawnedFromClick
        // is set; in that last case the flag is also cleared.
        if (multiSelectListener == null) {
            return false;
        } else if (!multiSelectListener.onCreateActionMode(actionMode, menu) || spawnedFromClick) {
            if (spawnedFromClick) {
                spawnedFromClick = false;
            }
            return false;
        }

        this.actionMode = actionMode;
        // The outside click listener is saved and this view takes over clicks until
        // onDestroyActionMode puts it back.
        savedItemClickListener = getOnItemClickListener();
        setOnItemClickListener(this);
        // Multiple choice is set before the replay below, because ListView ignores setItemChecked
        // in CHOICE_MODE_NONE.
        setChoiceMode(CHOICE_MODE_MULTIPLE);
        handler.removeCallbacks(resetChoiceModeTask);
        if (checkedItems != null) {
            for (Object item : checkedItems) {
                Pair pair = (Pair) item;
                // super skips the override's own reporting, so each recorded item is reported
                // once, by the explicit call that follows.
                super.setItemChecked(((Integer) pair.first).intValue(), true);
                multiSelectListener.onItemCheckedChanged(this.actionMode,
                        ((Integer) pair.first).intValue(), ((Long) pair.second).longValue(), true);
            }

        }
        return true;
    }

    /**
     * Checks every row that has a valid id; the first such row starts a mode if none is running,
     * and later rows reuse it.
     */
    public void checkAll() {
        for (int i = 0; i < getCount(); i++) {
            if (getItemIdAtPosition(i) == -1) {
                continue;
            }
            super.setItemChecked(i, true);
            if (activity != null && actionMode == null) {
                checkedItems = new HashSet();
                checkedItems.add(new Pair<Integer, Long>(i, getAdapter().getItemId(i)));
                actionMode = multiSelectListener.startMultiSelect(this);
            }
        }
        // Sends one change, for position 0, instead of one per row; with 5 rows that is 5 checks
        // and 1 callback, and with 0 or 1 row there is no callback.
        if (getCount() > 1) {
            multiSelectListener.onItemCheckedChanged(actionMode, 0, getItemIdAtPosition(0), true);
        }
    }

    /**
     * Clears every position, including those without ids, and does not finish the mode.
     */
    public void uncheckAll() {
        for (int i = 0; i < getCount(); i++) {
            super.setItemChecked(i, false);
        }
        if (getCount() > 1) {
            multiSelectListener.onItemCheckedChanged(actionMode, 0, getItemIdAtPosition(0), false);
        }
    }

    /**
     * Returns the position of one pair from the set, in HashSet order, or -1 if empty.
     * checkedItems holds the items recorded when the mode started, not later clicks, and it exists
     * only once a selection has begun.
     */
    public int getCheckedItem() {
        Iterator iterator = checkedItems.iterator();
        if (iterator.hasNext()) {
            Pair pair = (Pair) iterator.next();
            return ((Integer) pair.first).intValue();
        } else {
            return -1;
        }
    }

    public void setSpawnedFromClick(boolean value) {
        spawnedFromClick = value;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The mode is kept only when the listener accepts it.
        if (multiSelectListener.onPrepareActionMode(mode, menu)) {
            actionMode = mode;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return multiSelectListener.onActionItemClicked(actionMode, menuItem);
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // The listener is told first. The unchecks below go through the override and are reported
        // while actionMode is still set, which is why it is cleared only afterwards.
        multiSelectListener.onDestroyActionMode(actionMode);

        // Uncheck all items.
        SparseBooleanArray array = getCheckedItemPositions();
        if ( array != null ) {
            for (int i = array.size() - 1; i >= 0; i--) {
                setItemChecked(array.keyAt(i), false);
            }
        }

        // Gives back the click listener saved in onCreateActionMode.
        setOnItemClickListener(savedItemClickListener);
        this.actionMode = null;
        // Reset choice mode on a future iteration of UI thread.
        handler.post(resetChoiceModeTask);
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int index, long id) {
        boolean flag = true;
        // For FileListItemView rows, only file type 0 may start a selection; any other type
        // returns false, so the long click is not consumed.
        if (view instanceof FileListItemView) {
            if ( ((FileListItemView)view).getFileType() == 0) {
                // When a mode is already running, or activity is unset, the long click is consumed
                // and nothing else happens; when spawnedFromClick is set, the flag is cleared and
                // the click is not consumed.
                if (activity != null && actionMode == null && !spawnedFromClick) {
                    checkedItems = new HashSet();
                    checkedItems.add(new Pair(Integer.valueOf(index), Long.valueOf(id)));
                    actionMode = multiSelectListener.startMultiSelect(this);
                } else if(spawnedFromClick) {
                    spawnedFromClick = false;
                    flag = false;
                }
            } else {
                flag = false;
            }
        } else {
            // Views that are not FileListItemView follow the same rules as file type 0.
            if (activity != null && actionMode == null && !spawnedFromClick) {
                checkedItems = new HashSet();
                checkedItems.add(new Pair(Integer.valueOf(index), Long.valueOf(id)));
                actionMode = multiSelectListener.startMultiSelect(this);
            } else if(spawnedFromClick) {
                spawnedFromClick = false;
                flag = false;
            }
        }

        return flag;
    }

    /**
     * Installed only while a mode is running. In multiple choice mode ListView has already toggled
     * the row before this is called, so isItemChecked gives the new state.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long id) {
        boolean itemChecked;
        int checkedCount;
        if (view instanceof FileListItemView) {

            // Clicks on FileListItemView rows whose type is not 0 are ignored.
            if (((FileListItemView)view).getFileType() == 0) {

                itemChecked = isItemChecked(index);
                multiSelectListener.onItemCheckedChanged(actionMode, index, id, itemChecked);
                checkedCount = 0;
                SparseBooleanArray sparsebooleanarray = getCheckedItemPositions();
                if (sparsebooleanarray != null) {
                    for (int k = sparsebooleanarray.size() - 1; k >= 0; k--) {
                        boolean checked = sparsebooleanarray.valueAt(k);
                        int increment = 0;
                        if (checked) {
                            increment = 1;
                        }
                        checkedCount += increment;
                    }
                }
                // Once the last row is unchecked, the mode finishes and the status bar color is
                // set from offsetColor.
                if (checkedCount <= 0) {
                    if (actionMode != null) {
                        actionMode.finish();
                        actionMode = null;
                    }
                    ConnectivityHelper.setStatusBarColor(activity, getResources().getColor(R.color.offsetColor));
                }
            }
        } else {
            // Same handling as type 0 file rows, for any other kind of row view.
            itemChecked = isItemChecked(index);
            multiSelectListener.onItemCheckedChanged(actionMode, index, id, itemChecked);
            checkedCount = 0;
            SparseBooleanArray sparsebooleanarray = getCheckedItemPositions();
            if (sparsebooleanarray != null) {
                for (int k = sparsebooleanarray.size() - 1; k >= 0; k--) {
                    boolean checked = sparsebooleanarray.valueAt(k);
                    int increment = 0;
                    if (checked) {
                        increment = 1;
                    }
                    checkedCount += increment;
                }
            }
            if (checkedCount <= 0) {
                if (actionMode != null) {
                    actionMode.finish();
                    actionMode = null;
                }
                ConnectivityHelper.setStatusBarColor(activity, getResources().getColor(R.color.offsetColor));
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The super state and the checked ids are stored under separate keys in one Bundle, which
        // onRestoreInstanceState reads back.
        final String CHECKED_IDS = "com.torrinor.widget.AbsCheckableListView.CHECKED_IDS_STATE";

        Bundle state = new Bundle();
        state.putParcelable("com.torrinor.widget.AbsCheckableListView.SUPER_SAVED_STATE",
                super.onSaveInstanceState());
        // getCheckedItemIds returns an empty array unless the adapter has stable ids.
        state.putLongArray(CHECKED_IDS, getCheckedItemIds());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable inState) {
        // The cast assumes the state came from onSaveInstanceState above.
        Bundle state = (Bundle) inState;
        Parcelable superState = state.getParcelable("com.torrinor.widget.AbsCheckableListView.SUPER_SAVED_STATE");
        super.onRestoreInstanceState(superState);

        // Ids are kept only if setActivity was called before restore; the set merges any
        // duplicates.
        if (activity != null) {
            long[] ids = state.getLongArray("com.torrinor.widget.AbsCheckableListView.CHECKED_IDS_STATE");
            if (ids != null && ids.length > 0) {
                if (pendingIds == null) {
                    pendingIds = new HashSet<Long>();
                }
                for (long id : ids) {
                    pendingIds.add(id);
                }
            }
        }
    }

    /**
     * Call this after the adapter is set. For example, saved ids {7, 12} with adapter ids 5, 7, 9,
     * 12 at positions 0 to 3 record (3, 12) and (1, 7), then start a mode whose onCreateActionMode
     * checks them. If nothing matches, pendingIds is kept for a later call.
     */
    public void restoreCheckedItems() {
        if (pendingIds != null) {
            Adapter adapter = getAdapter();
            boolean restored = false;

            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                if (pendingIds.contains(adapter.getItemId(i))) {
                    restored = true;
                    if ( checkedItems == null ) {
                        checkedItems = new HashSet();
                    }
                    checkedItems.add(new Pair<Integer, Long>(i, adapter.getItemId(i)));
                }
            }
            if (restored) {
                pendingIds = null;
                actionMode = multiSelectListener.startMultiSelect(this);
            }
        }

    }

}
