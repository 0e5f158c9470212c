/*
 * Drives the list's multi-select action mode for the browser fragment. Creating the mode stores it
 * in fragment.actionMode so other code can finish it, and the upload menu item sends the checked
 * files through uploadCheckedFiles. Each check change retitles the mode with the number of checked
 * rows.
 */
package com.torrinor.browser;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.torrinor.R;
import com.torrinor.activities.UploadActivity;
import com.torrinor.widgets.MultiSelectListener;

class MultiSelectCallback implements MultiSelectListener
{
  final FileBrowserFragment fragment;

  MultiSelectCallback(final FileBrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onActionItemClicked(ActionMode mode, MenuItem item)
  {
    int id = item.getItemId();
    boolean result = false;
    if (id == R.id.upload)
    {
      fragment.uploadCheckedFiles();
      result = true;
    }
    return result;
  }

  public boolean onCreateActionMode(ActionMode mode, Menu menu)
  {
    boolean result = true;
    // Stored on the fragment so onPause, navigation and uploads can finish the mode.
    fragment.actionMode = mode;
    MenuInflater inflater = mode.getMenuInflater();
    inflater.inflate(R.menu.media_browser, menu);
    return result;
  }

  public void onDestroyActionMode(ActionMode mode)
  {
  }

  public void onItemCheckedChanged(ActionMode mode, int position, long id, boolean checked)
  {
    int length = fragment.listView.getCheckedCount();
    // For example, three checked rows give the title "3".
    String text = "" + length;
    mode.setTitle(text);
  }

  public boolean onPrepareActionMode(ActionMode mode, Menu menu)
  {
    return true;
  }

  public ActionMode startMultiSelect(ActionMode.Callback callback)
  {
    // Only an UploadActivity host starts the mode; any other activity gets null.
    return fragment.activity instanceof UploadActivity ? ((UploadActivity)fragment.activity).getActionModeHost().startActionMode(callback) : null;
  }
}
