/*
 * Builds a QuickAction popup for a File, filling it with ActionItems chosen by the file's mType.
 * Each item carries a numeric id, a label and a drawable from the application resources, and ids
 * are shared across types, so "More" is always 10, "Link" 4 and "Info" 6. The me flag only changes
 * the first item for shares. A type other than 1, 2 or 3 returns a popup with no items.
 */
package com.torrinor.quickaction;

import android.content.Context;

import com.torrinor.R;
import com.torrinor.models.File;

public class QuickActionCreator
{
	public static QuickAction getQuickActionFromFile(Context applicationContext, File file, boolean me)
	{
		QuickAction qa = new QuickAction(applicationContext);
		// Set on the new popup before any items are added.
		qa.mAnimateTrack(false);

		// file types: 1 = file, 2 = share, 3 = invite
		switch (file.mType)
		{
			case 1:
				qa.addActionItem(new ActionItem(1, "Share", applicationContext.getResources().getDrawable(R.drawable.ic_qa_share)));
				qa.addActionItem(new ActionItem(5, "Delete", applicationContext.getResources().getDrawable(R.drawable.ic_qa_delete)));
				qa.addActionItem(new ActionItem(10, "More", applicationContext.getResources().getDrawable(R.drawable.ic_qa_more)));
				break;
			case 2:
				// Whatever me is, a share gets four items, and only the first differs: Cancel (id
				// 15, delete icon) when me is true, View (id 11) otherwise. The other three are
				// Link 4, Info 6 and More 10 in both branches.
				if (me)
				{
					qa.addActionItem(new ActionItem(15, "Cancel", applicationContext.getResources().getDrawable(R.drawable.ic_qa_delete)));
					qa.addActionItem(new ActionItem(4, "Link", applicationContext.getResources().getDrawable(R.drawable.ic_qa_share)));
					qa.addActionItem(new ActionItem(6, "Info", applicationContext.getResources().getDrawable(R.drawable.ic_qa_info)));
					qa.addActionItem(new ActionItem(10, "More", applicationContext.getResources().getDrawable(R.drawable.ic_qa_more)));
				}
				else
				{
					qa.addActionItem(new ActionItem(11, "View", applicationContext.getResources().getDrawable(R.drawable.ic_qa_out)));
					qa.addActionItem(new ActionItem(4, "Link", applicationContext.getResources().getDrawable(R.drawable.ic_qa_share)));
					qa.addActionItem(new ActionItem(6, "Info", applicationContext.getResources().getDrawable(R.drawable.ic_qa_info)));
					qa.addActionItem(new ActionItem(10, "More", applicationContext.getResources().getDrawable(R.drawable.ic_qa_more)));
				}

				break;
			// Unlike files and shares, an invite gets no More item; its menu is Invite 3, Leave 2
			// and Manage 8.
			case 3:
				qa.addActionItem(new ActionItem(3, "Invite", applicationContext.getResources().getDrawable(R.drawable.ic_qa_add)));
				qa.addActionItem(new ActionItem(2, "Leave", applicationContext.getResources().getDrawable(R.drawable.ic_qa_delete)));
				qa.addActionItem(new ActionItem(8, "Manage", applicationContext.getResources().getDrawable(R.drawable.ic_qa_manage)));
				break;

		}
		return qa;
	}

}
