/*
 * Fills transfer list rows from a cursor, one row per transfer. newView inflates the row layout
 * once and stores its child views in a ViewHolder tag. bindView hands that holder and the cursor
 * to bindCursorToViewHolder, which reads the name, destination, type and status columns. It then
 * picks the status line, the progress bar state and the title color by status. Because rows are
 * recycled, each bind first resets the title, color and icon that an earlier row may have changed.
 */
package com.torrinor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.application.CopyApplication;
import com.torrinor.cache.ThumbnailCache;
import com.torrinor.models.Transfer;
import com.torrinor.util.FileUtil;
import com.torrinor.util.TimeUtil;
import com.torrinor.widgets.ExtensionImageView;

public class TransferAdapter extends CursorAdapter {

	private static final int STATUS_COLOR_STANDARD = 0xff000000;
	private static final int STATUS_COLOR_FAIL = 0xffff0000;
	/**
	 * Read once, when the class is first loaded, so it holds whatever cache CopyApplication has
	 * set up by then.
	 */
	private static final ThumbnailCache CACHE = CopyApplication.getThumbnailCache();

	private LayoutInflater mInflater;
	
	public TransferAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the adapter's one shared cursor moved to the row, not a separate row object, so
		// a caller must read it before the cursor moves again; a null cursor or an out-of-range
		// position gives null.
		if(mCursor != null && mCursor.moveToPosition(position)) {
			return mCursor;
		}
		
		return null;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		bindCursorToViewHolder(viewHolder, cursor);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Passing the parent with attach set to false gives the row proper layout params without
		// adding it, since the list adds the row itself.
		View view = mInflater.inflate(R.layout.sync_outgoing_listitem, parent, false);

		ViewHolder viewHolder = new ViewHolder();
		view.setTag(viewHolder);

		viewHolder.titleView = (TextView) view.findViewById(R.id.textview1);
		viewHolder.statusView = (TextView) view.findViewById(R.id.statustext);
		viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar1);
		viewHolder.iconView = (ExtensionImageView) view.findViewById(R.id.thumbnail);
		
		return view;
	}
	
	private void bindCursorToViewHolder(ViewHolder viewHolder, Cursor cursor) {
		int nameIndex = cursor.getColumnIndex("name");
		int destPathIndex = cursor.getColumnIndex("dest_path");
		int statusIndex = cursor.getColumnIndex("status");
		int typeIndex = cursor.getColumnIndex("type");

		int type = cursor.getInt(typeIndex);
		
		String name = cursor.getString(nameIndex);
		String destPath = cursor.getString(destPathIndex);
		String destName = FileUtil.GetFileFromPath(destPath);
		String statusText = null;

		viewHolder.titleView.setText(name);
		// Reset on every bind, since a recycled view may still be red from a failed row.
		viewHolder.titleView.setTextColor(STATUS_COLOR_STANDARD);
		viewHolder.iconView.setImageBitmap(CACHE.getFileIcon());
		viewHolder.iconView.setExtension(FileUtil.GetFileExtension(name));
		
		int status = cursor.getInt(statusIndex);
		// A status not listed here matches no case, so the status text and progress bar keep what
		// the recycled view showed last.
		switch (status) {
		case Transfer.STATUS_NEW: // pending
			viewHolder.progressBar.setVisibility(View.INVISIBLE);
			statusText = "Waiting to " + Transfer.getTypeString(type);
			viewHolder.statusView.setText(statusText);
			break;
		case Transfer.STATUS_WIFI_ONLY: // waiting for Wi-fi
			viewHolder.progressBar.setVisibility(View.INVISIBLE);
			statusText = "Waiting for Wi-fi to " + Transfer.getTypeString(type);
			viewHolder.statusView.setText(statusText);
			break;
		case Transfer.STATUS_TRANSFERRING: // running
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			statusText = null;

			// Set the status text if we know the destination path
			if (type == Transfer.TYPE_UPLOAD) {
				statusText = Transfer.getTypeString(type) + "ing to " + destName;
			} else if (type == Transfer.TYPE_DOWNLOAD) {
				statusText = Transfer.getTypeString(type) + "ing";
			}

			viewHolder.statusView.setText(statusText);
			
			long size = cursor.getLong(cursor.getColumnIndex("size"));
			
			// A size of zero gives no ratio to show, so the bar is made indeterminate.
			if (size == 0) {
				viewHolder.progressBar.setIndeterminate(true);
			} else {
				viewHolder.progressBar.setIndeterminate(false);
				long progress = cursor.getLong(cursor.getColumnIndex("progress"));
				// ProgressBar takes int values, so size and progress are shifted right by the same
				// amount until size fits in 31 bits, keeping their ratio about the same. For
				// example a size of 2^32 has a bit length of 33, so the shift is 2 and the max is
				// 2^30; any size under 2^31 gives a shift of 0.
				int shift = Math.max(0, 64 - Long.numberOfLeadingZeros(size) - 31);
				viewHolder.progressBar.setMax((int) (size >> shift));
				viewHolder.progressBar.setProgress((int) (progress >> shift));
			}
			break;
		case Transfer.STATUS_FINISHED: // complete
			viewHolder.progressBar.setVisibility(View.INVISIBLE);

			// The elapsed time is the wall clock minus end_time, so end_time is read as epoch
			// milliseconds.
			long end_time1 = cursor.getLong(cursor.getColumnIndex("end_time"));
			String current_time_string = TimeUtil.getElapsedTimeStringMillis(System.currentTimeMillis() - end_time1);
			statusText = Transfer.getTypeString(type) + "ed " + current_time_string + " ago";

			viewHolder.statusView.setText(statusText);
			break;
		case Transfer.STATUS_FAILED: // failed
			viewHolder.progressBar.setVisibility(View.INVISIBLE);
			long end_time2 = cursor.getLong(cursor.getColumnIndex("end_time"));
			String time_string = TimeUtil.getElapsedTimeStringMillis(System.currentTimeMillis() - end_time2);
			statusText = Transfer.getTypeString(type) + " failed " + time_string + " ago";

			viewHolder.statusView.setText(statusText);
			viewHolder.titleView.setTextColor(STATUS_COLOR_FAIL);
			break;
		case Transfer.STATUS_CANCELLED: // cancelled
			viewHolder.progressBar.setVisibility(View.INVISIBLE);
			long end_time3 = cursor.getLong(cursor.getColumnIndex("end_time"));
			statusText = TimeUtil.getElapsedTimeStringMillis(System.currentTimeMillis() - end_time3) + " ago";

			viewHolder.statusView.setText(Transfer.getTypeString(type) + " was cancelled " + statusText);
			break;
		}
	}

	/**
	 * Holds the row's child views, found once in newView, so binding does not search the view tree
	 * again.
	 */
	static class ViewHolder {
		TextView titleView;
		TextView statusView;
		ProgressBar progressBar;
		ExtensionImageView iconView;
	}
}
