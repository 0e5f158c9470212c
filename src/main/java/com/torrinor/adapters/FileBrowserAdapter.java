/*
 * Binds a cursor of file and folder rows to list items and keeps the cursor positions of checked
 * rows in one list. newView wires each checkbox to add or remove its tagged position and notify
 * the listener. bindView retags the box with the current row and restores its state from that
 * list. The selection methods rebuild or clear the list, refresh the views and notify. The
 * checked-path getters move the shared cursor to each stored position to read the path column.
 */
package com.torrinor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.managers.ThumbnailManager;
import com.torrinor.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class FileBrowserAdapter extends CursorAdapter {
	public interface OnCheckChangeListener {
		public void checkChanged();
	}

	private ThumbnailManager mThumbnailManager = ThumbnailManager.getInstance();
	private LayoutInflater mInflater;

	/**
	 * Stores cursor positions, not ids, so entries refer to whatever rows sit at those positions
	 * in the current cursor.
	 */
	ArrayList<Integer> mCheckedItems = new ArrayList<Integer>();
	OnCheckChangeListener mCheckListener;
	
	private boolean mFoldersOnly;

	public FileBrowserAdapter(Context context, Cursor c, int flags, boolean foldersOnly) {
		super(context, c, flags);
		mInflater = LayoutInflater.from(context);
		this.mFoldersOnly = foldersOnly;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		FileBrowserViewHolder holder = new FileBrowserViewHolder();
		View v = mInflater.inflate(R.layout.file_browser_list_item, parent, false);

		holder.icon = (ImageView) v.findViewById(R.id.itemIcon);
		holder.title = (TextView) v.findViewById(R.id.itemTitle);
		holder.fileSize = (TextView) v.findViewById(R.id.filesize);
		holder.dateAdded = (TextView) v.findViewById(R.id.date_added);
		holder.checkBox = (CheckBox) v.findViewById(R.id.file_check);
		holder.checkBox.setFocusable(false);
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				// bindView sets this tag before calling setChecked, so when bindView's own
				// setChecked fires this listener the tag already names the row being bound.
				int position = ((Integer)buttonView.getTag()).intValue();

				if(isChecked) {
					if(!mCheckedItems.contains(position)) {
						mCheckedItems.add(position);
					}
				} else {
					if(mCheckedItems.contains(position)) {
						// Boxing selects remove(Object). Passing the int would remove by index:
						// removing position 5 from [2, 5] would go out of range.
						mCheckedItems.remove(Integer.valueOf(position));
					}					
				}
				if(mCheckListener != null)
					mCheckListener.checkChanged();
			}
		});

		holder.title.setSelected(true);
		v.setTag(holder);
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		FileBrowserViewHolder holder = (FileBrowserViewHolder)view.getTag();
		String file_name;
		int file_type = cursor.getInt(cursor.getColumnIndex("type"));

		file_name = cursor.getString(cursor.getColumnIndex("name"));
		String file_path = cursor.getString(cursor.getColumnIndex("path"));
		
		holder.icon.setTag(file_path);
		// Type 0 is drawn as a file with size, date and thumbnail; any other value is drawn as a
		// folder with both texts hidden.
		if(file_type == 0) {
			holder.fileSize.setVisibility(View.VISIBLE);
			holder.dateAdded.setVisibility(View.VISIBLE);
			long modified = cursor.getLong(cursor.getColumnIndex("modified"));
			long size = cursor.getLong(cursor.getColumnIndex("size"));
			// For example, a modified time two hours ago reads "modified 2 hours ago".
			String string_modified_time = (new StringBuilder("modified ")).append(DateUtils.getRelativeTimeSpanString(modified)).toString();
			holder.dateAdded.setText(string_modified_time);
			holder.fileSize.setText(Formatter.formatFileSize(context, size));
			
			holder.icon.setTag(file_path);
			mThumbnailManager.loadThumbnail(file_path, holder.icon, 9);
			// In folders-only mode, files stay listed under a translucent foreground. The folder
			// branch clears that foreground, because a recycled view may still carry it.
			if(mFoldersOnly) {
				FrameLayout layout = (FrameLayout)view;
				layout.setForeground(new ColorDrawable(Color.parseColor("#99FFFFFF")));
			}
		} else  {
			holder.fileSize.setVisibility(View.GONE);
			holder.dateAdded.setVisibility(View.GONE);

			holder.icon.setImageBitmap(FileUtil.getCachedIcon(R.drawable.folder));
			if(mFoldersOnly) {
				FrameLayout layout = (FrameLayout)view;
				layout.setForeground(null);
			}
		}

		// The tag must be set before setChecked, because setChecked fires the listener, which
		// reads this tag; otherwise the restored state would be recorded under the previous row's
		// position.
		holder.checkBox.setTag(Integer.valueOf(cursor.getPosition()));
		holder.checkBox.setChecked(mCheckedItems.contains(cursor.getPosition()));
		
		if(mFoldersOnly)
			holder.checkBox.setVisibility(View.GONE);
		else 
			holder.checkBox.setVisibility(View.VISIBLE);

		holder.title.setText(file_name);
	}
	
	
	@Override
	public Object getItem(int position) {
		// Items and ids are the position itself, matching the values held in mCheckedItems.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}

	//Check interface methods//
	public ArrayList<Integer> getCheckedItems() {
		return this.mCheckedItems;
	}

	/**
	 * Adopts the caller's list as the live selection rather than copying it, so later checks also
	 * change that list.
	 */
	public void setCheckedItems(ArrayList<Integer> array) {
		this.mCheckedItems = array;
		this.notifyDataSetChanged();
		mCheckListener.checkChanged();
	}

	public void clearCheckedItems() {
		this.mCheckedItems.clear();;
		this.notifyDataSetChanged();
		mCheckListener.checkChanged();
	}

	public int getCheckedItemCount() {
		return this.mCheckedItems.size();
	}

	/**
	 * Checks only type-0 rows: for rows [folder, file, file] the list becomes [1, 2]. The cursor
	 * is left at the last row.
	 */
	public void selectAllItems() {
		mCheckedItems.clear();

		for(int i = 0; i < mCursor.getCount(); i++) {
			if(mCursor.moveToPosition(i)){
				int type = mCursor.getInt(mCursor.getColumnIndex("type"));
				if(type == 0) 
					mCheckedItems.add(i);
			}	
		}
		this.notifyDataSetChanged();
		mCheckListener.checkChanged();
	}

	public ArrayList<Uri> getCheckedUris() {
		ArrayList<Uri> uris = new ArrayList<Uri>();

		for(int i = 0; i < mCheckedItems.size(); i++) {
			int checkedPos = mCheckedItems.get(i);

			// A position past the end of the current cursor fails moveToPosition and is skipped.
			if(mCursor.moveToPosition(checkedPos)){
				String path = mCursor.getString(mCursor.getColumnIndex("path"));
				if(path != null) {
					Uri uri = Uri.fromFile(new File(path));
					uris.add(uri);
				}
			}
		}

		return uris;
	}

	public ArrayList<String> getCheckedPathStrings() {
		ArrayList<String> strings = new ArrayList<String>();

		for(int i = 0; i < mCheckedItems.size(); i++) {
			int checkedPos = mCheckedItems.get(i);

			if(mCursor.moveToPosition(checkedPos)){
				String path = mCursor.getString(mCursor.getColumnIndex("path"));
				// Unlike getCheckedUris, a null path is added to the list as is.
				strings.add(path);
			}
		}

		return strings;
	}
	
	public void setOnCheckChangeListener(OnCheckChangeListener listener) {
		this.mCheckListener = listener;
	}

	static class FileBrowserViewHolder {
		ImageView icon;
		TextView title;
		TextView fileSize;
		TextView dateAdded;
		CheckBox checkBox;
	}
}
