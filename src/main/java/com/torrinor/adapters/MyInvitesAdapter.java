/*
 * Lists share invitations from a cursor, each row with a context button and a ViewSwitcher. One
 * click listener from the caller serves every row and tells them apart by the cursor position
 * tagged on the button. addRunningOperation and removeRunningOperation record which share ids have
 * an operation in progress and rebind the list. bindView shows the switcher's second child for
 * those rows and the first child otherwise.
 */
package com.torrinor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torrinor.R;
import com.torrinor.util.FileUtil;

import java.util.HashMap;

public class MyInvitesAdapter extends CursorAdapter {
	private LayoutInflater mLayoutInflater;
	private View.OnClickListener mContextClickListener;
	/**
	 * Maps share_id to an operation id. bindView only checks whether a key is present; the stored
	 * operation id is not read in this class.
	 */
	private HashMap<Long, Integer> mRunningOperations = new HashMap<Long, Integer>();


	public MyInvitesAdapter(Context context, Cursor c, int flags, View.OnClickListener contextClickListener) {
		super(context, c, flags);

		this.mContextClickListener = contextClickListener;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.myinvites_list_item, parent, false);
		InviteViewHolder holder = new InviteViewHolder();

		holder.folderName = (TextView) view.findViewById(R.id.invitefolder);
		holder.fromWho = (TextView) view.findViewById(R.id.invite_fromwho);
		holder.contextButton = (ImageButton) view.findViewById(R.id.invite_context);
		holder.contextSwitcher = (ViewSwitcher) view.findViewById(R.id.contextSwitcher);

		view.setTag(holder);

		// Keeping the button non-focusable stops it from taking focus from the row, so clicks on
		// the row itself still register.
		holder.contextButton.setFocusable(false);
		holder.contextButton.setOnClickListener(this.mContextClickListener);

		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		InviteViewHolder holder = (InviteViewHolder)view.getTag();

		String invite_path = cursor.getString(cursor.getColumnIndex("path"));
		// The names are joined with a space; a null name column becomes the text "null" through
		// string concatenation.
		String user_name = cursor.getString(cursor.getColumnIndex("first_name")) + " " + cursor.getString(cursor.getColumnIndex("last_name"));
		long share_id = cursor.getLong(cursor.getColumnIndex("share_id"));

		holder.folderName.setText(FileUtil.GetFileFromPath(invite_path));
		holder.fromWho.setText(user_name);
		holder.contextButton.setTag(Integer.valueOf(cursor.getPosition()));

		// share_id is autoboxed to Long, matching the map's key type, so the lookup finds entries
		// added by addRunningOperation.
		if(mRunningOperations.get(share_id) != null) {
			holder.contextSwitcher.setDisplayedChild(1);
		} else {
			holder.contextSwitcher.setDisplayedChild(0);
		}
	}

	public void addRunningOperation(long shareId, int operationId) {
		mRunningOperations.put(shareId, operationId);
		notifyDataSetChanged();
	}

	public void removeRunningOperation(long shareId) {
		mRunningOperations.remove(shareId);
		notifyDataSetChanged();
	}

	static class InviteViewHolder {
		TextView folderName;
		TextView fromWho;
		ImageButton contextButton;
		ViewSwitcher contextSwitcher;
	}
}
