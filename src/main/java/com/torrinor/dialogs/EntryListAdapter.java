/*
 * List adapter over the entries list held by a PhotoBackupLocationDialog. Each row shows the
 * entry's label next to the same grey company icon. The list is read from the dialog on every
 * call, so it reflects the dialog's current entries each time the adapter is asked.
 */
package com.torrinor.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.core.CopyApplication;
import com.torrinor.widgets.ExtensionImageView;

class EntryListAdapter extends BaseAdapter {
  final PhotoBackupLocationDialog dialog;

  EntryListAdapter(PhotoBackupLocationDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public int getCount() {
    return dialog.entries.size();
  }

  @Override
  public Object getItem(int position) {
    return dialog.entries.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0.
    return 0L;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    if (view == null)
      view = LayoutInflater.from(CopyApplication.getAppContext()).inflate(R.layout.nav_list_item, parent, false);
    // The background is set on every bind, including reused rows, so each row has the checkable
    // background.
    view.setBackgroundResource(R.drawable.checkable_item_bg);
    ListEntry item = (ListEntry) getItem(position);
    ((TextView) view.findViewById(R.id.nav_item_txt)).setText(item.getLabel());
    View child = view.findViewById(R.id.nav_item_icon);
    ((ExtensionImageView) child).setIconColor(dialog.getResources().getColor(R.color.grey));
    ((ExtensionImageView) child).setImageDrawable(dialog.getResources().getDrawable(R.drawable.ic_company));
    return view;
  }
}
