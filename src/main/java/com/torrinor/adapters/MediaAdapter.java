/*
 * Binds a media cursor to items made of a thumbnail and a checkbox, and tracks checked cursor
 * positions in a list. The adapter itself listens to every checkbox: it adds or removes the
 * position tagged on the box, then notifies an optional listener. The checked-path getters move
 * the shared cursor to each stored position and read the _data column. saveCheckedItems and
 * restoreCheckedItems hand the live list out and take one back in.
 */
package com.torrinor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.torrinor.R;
import com.torrinor.managers.ThumbnailManager;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapter extends CursorAdapter implements CompoundButton.OnCheckedChangeListener {
	public interface OnAdapterCheckChanged {
		public void onCheckChanged();
	}

	private final static String PATH_COL = "_data";
	private final static String ID_COL = "_id";
	private final static String DIFF_COL = "artist";

	private ThumbnailManager mThumbnailManager = ThumbnailManager.getInstance();

	private LayoutInflater mInflater;
	private OnAdapterCheckChanged mCheckChangeListener;
	private ArrayList<Integer> mCheckedItems = new ArrayList<Integer>();

	public MediaAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Integer pos = (Integer) buttonView.getTag();

		if(isChecked == true) {
			if(!mCheckedItems.contains(pos))
				mCheckedItems.add(pos);
		} else {
			// pos is already an Integer, so remove(pos) selects remove(Object) and deletes by
			// value, not by index.
			if(mCheckedItems.contains(pos)) 
				mCheckedItems.remove(pos);
		}
		
		if(this.mCheckChangeListener != null) {
			this.mCheckChangeListener.onCheckChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		MediaViewHolder holder = new MediaViewHolder();
		View v = mInflater.inflate(R.layout.media_browser_list_item, parent, false);

		holder.thumbnail = (ImageView) v.findViewById(R.id.media_item_thumbnail);
		holder.checkBox = (CheckBox) v.findViewById(R.id.media_checkbox);
		holder.checkBox.setOnCheckedChangeListener(this);

		v.setTag(holder);
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		MediaViewHolder holder = (MediaViewHolder) view.getTag();

		// The thumbnail key comes from the _id column, while the paths returned to callers come
		// from _data.
		String filePath = cursor.getString(cursor.getColumnIndex(ID_COL));
		// Whether an artist column exists selects one of two values. That value is passed to
		// loadMediaThumbnail and appended to the tag: id 42 gives "42_77" without the column and
		// "42_88" with it.
		int diff = (cursor.getColumnIndex(DIFF_COL) == -1) ? 77 : 88;

		holder.checkBox.setTag(Integer.valueOf(cursor.getPosition()));
		holder.thumbnail.setTag(filePath + "_" + diff);

		mThumbnailManager.loadMediaThumbnail(filePath, holder.thumbnail, diff);

		// Runs after the checkbox tag is updated, because setChecked calls onCheckedChanged, which
		// reads that tag.
		holder.checkBox.setChecked(this.mCheckedItems.contains(cursor.getPosition()));
	}

	public ArrayList<Uri> getCheckedUris() {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		
		// Positions beyond the current cursor fail moveToPosition and are skipped; null paths are
		// dropped here but kept by getCheckedPathStrings.
		for(int i = 0; i < mCheckedItems.size(); i++) {
			int pos = mCheckedItems.get(i);
			
			if(mCursor.moveToPosition(pos)) {
				String path = mCursor.getString(mCursor.getColumnIndex(PATH_COL));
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
				String path = mCursor.getString(mCursor.getColumnIndex(PATH_COL));
				strings.add(path);
			}
		}

		return strings;
	}
	
	public boolean hasChecked() {
		return (mCheckedItems.size() > 0);
	}
	
	public int getCheckedItemCount() {
		return mCheckedItems.size();
	}
	
	/**
	 * The listener is called directly, so one must have been set before this runs.
	 */
	public void clearCheckedItems() {
		this.mCheckedItems.clear();
		this.notifyDataSetChanged();
		this.mCheckChangeListener.onCheckChanged();
	}
	
	/**
	 * Returns the live list, not a copy, so later checks keep changing what the caller holds.
	 */
	public ArrayList<Integer> saveCheckedItems() {
		return this.mCheckedItems;
	}
	/**
	 * A null argument leaves the current selection in place, and no listener is notified either
	 * way.
	 */
	public void restoreCheckedItems(ArrayList<Integer> items) {
		if(items != null) {
			this.mCheckedItems = items;
			this.notifyDataSetChanged();
		}
	}
	
	public void setOnAdapterCheckChangedListener(OnAdapterCheckChanged listener) {
		this.mCheckChangeListener = listener;
	}

	static class MediaViewHolder {
		ImageView thumbnail;
		CheckBox checkBox;
	}
}
