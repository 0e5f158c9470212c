/*
 * Inflates a navigation header row that starts disabled and attaches a HeaderClickListener that
 * holds this view and the owning adapter. bind ignores the state it is given and only keeps the
 * row disabled.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torrinor.R;
import com.torrinor.photocopy.ItemState;

/**
 * Header items view inflater
 * 
 * 
 */
class HeaderItemView extends RelativeLayout {

	final NavigationAdapter owner;
	
	public HeaderItemView(final NavigationAdapter parent,
			final Context context) {
		super(context);
		owner = parent;
		setEnabled(false);
		setClickable(false);
		setOnClickListener(new HeaderClickListener(this,owner));
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.nav_list_header_item, this, true);
		setBackgroundResource(R.drawable.checkable_item_bg);
	}

	public void bind(final ItemState state) {
		setEnabled(false);
	}
}
