/*
 * A CopyListView for browsing storage whose checked rows map to String paths, with a fixed home
 * name, and which drops pending header messages before a navigation.
 */
package com.torrinor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;

import com.torrinor.browser.BeforeNavigateListener;

import java.util.ArrayList;

public class FileListView extends CopyListView implements BeforeNavigateListener {

	public FileListView (final Context context) {
		super (context);

	}

	public FileListView (final Context context, final AttributeSet attrs) {
		super (context, attrs);

	}

	public FileListView (final Context context, final AttributeSet attrs, final int style) {
		super (context, attrs, style);

	}
	
	public ArrayList getCheckedPaths () {
		ArrayList checkedPaths = new ArrayList ();
		Adapter adapter = this.getAdapter ();
		int len = adapter.getCount ();
		// Walks from the last position down, so paths come back in descending position order; null
		// items are skipped and the items must be Strings.
		for (int i = len - 1; i >= 0; i--) {
			if (this.isItemChecked (i)) {
				String path = (String)adapter.getItem (i);
				if (path != null)
					checkedPaths.add (path);
			}
		}
		return checkedPaths;
	}

	/**
	 * Puts the list back into plain browsing after its rows changed: no choice mode and no
	 * checks left over from the rows shown before.
	 */
	public void setType () {
		clearChoices ();
		setChoiceMode (CHOICE_MODE_NONE);
	}

	@Override
	public String getHomeDirName () {
		return "Storage";
	}

	@Override
	public void onBeforeNavigate() {
		// drop pending header show and hide commands
		handler.removeMessages (3);
		handler.removeMessages (33);
	}

}
