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

  MultiSelectCallback(final FileBrowserFragment param)
  {
    this.fragment = param;
    return;
  }

  public boolean onActionItemClicked(ActionMode paramActionMode, MenuItem paramMenuItem)
  {
    int id = paramMenuItem.getItemId();
    boolean result = false;
    if (id == R.id.upload)
    {
      fragment.uploadCheckedFiles();
      result = true;
    }
    return result;
  }

  public boolean onCreateActionMode(ActionMode paramActionMode, Menu menu)
  {
    boolean result = true;
    fragment.actionMode = paramActionMode;
    ActionMode mode = fragment.actionMode;
    MenuInflater inflater = mode.getMenuInflater();
    inflater.inflate(R.menu.media_browser, menu);
    return result;
  }

  public void onDestroyActionMode(ActionMode paramActionMode)
  {
  }

  public void onItemCheckedChanged(ActionMode paramActionMode, int paramInt, long paramLong, boolean paramBoolean)
  {
    int length = fragment.listView.getCheckedCount();
    String text = "" + length;
    paramActionMode.setTitle(text);
  }

  public boolean onPrepareActionMode(ActionMode paramActionMode, Menu paramMenu)
  {
    return true;
  }

  public ActionMode startMultiSelect(ActionMode.Callback paramCallback)
  {
    return fragment.activity instanceof UploadActivity ? ((UploadActivity)fragment.activity).getActionModeHost().startActionMode(paramCallback) : null;
  }
}
