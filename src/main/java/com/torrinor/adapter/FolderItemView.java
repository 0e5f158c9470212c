/*
 * Builds a checkable navigation row for a folder and fills it from an ItemState: a name, an
 * optional subtitle and, for most folder types, a usage line with a capacity bar. The constructor
 * inflates the layout, applies typefaces and looks up the child views once. bind then only sets
 * text, visibility and progress on those cached views.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.common.util.ClipboardUtils;
import com.torrinor.R;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.photocopy.ItemMarker;
import com.torrinor.photocopy.ItemState;
import com.torrinor.view.CheckableRelativeLayout;

/**
 * The Folder item view
 * 
 */
class FolderItemView extends CheckableRelativeLayout {

	final NavigationAdapter owner;
	private ItemMarker folder;
	private int folderType;
	private final TextView txtName;
	private final TextView txtSubName;
	private final ProgressBar progressView;
	private final TextView usage;
	private final TextView capacity;

	public FolderItemView(final NavigationAdapter parent,
			final Context context, final ItemMarker _folder) {
		super(context);
		owner = parent;
		this.folder = _folder;
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.nav_list_folder_item, this, true);
		setBackgroundResource(R.drawable.checkable_item_bg);
		txtName = (TextView) findViewById(R.id.nav_folder_item_txt);
		txtSubName = (TextView) findViewById(R.id.nav_folder_item_subtxt);
		ClipboardUtils.applyTypefaceStyle(txtName,false);
		ClipboardUtils.applyDefaultTypeface(txtSubName);
		usage = (TextView) findViewById(R.id.nav_header_usage);
		capacity = (TextView) findViewById(R.id.nav_header_capacity);
		progressView = (ProgressBar) findViewById(R.id.nav_header_progress);
	}

	public void bind(final ItemState state) {
		/**
		 * Populate the item views with data
		 */
		txtName.setText(state.getPath());
		// A null destination clears the subtitle and hides it, so it takes no space in the row.
		if (state.getDestination() == null) {
			txtSubName.setText("");
			txtSubName.setVisibility(View.GONE);
		} else {
			txtSubName.setText(state.getDestination());
			txtSubName.setVisibility(View.VISIBLE);
		}
		folderType = state.getParentId();
		// Parent id 2 hides the whole usage block. Any other value shows it, with getModified as
		// the used size and getSyncedAt as the capacity.
		if (folderType != 2) {
			long used = state.getModified();
			long available = state.getSyncedAt();

			usage.setText(CloudObjChecks.formatFileSize(used));
			// A capacity of zero is shown as the infinity sign and leaves the bar untouched, so
			// there is no division by zero.
			if (0 == available) {
				capacity.setText("\u221E");
			} else {
				capacity.setText(CloudObjChecks.formatFileSize(available));
				progressView.setMax(100);
				// The percentage is truncated: 250 used of 1000 gives 0.25 * 100 = 25.
				progressView.setProgress((int) (((double) used / available) * 100));
			}
			findViewById(R.id.nav_progress_layout).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.nav_progress_layout).setVisibility(
					View.GONE);
		}

	}
}
