package com.torrinor.quickaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A popup row of action buttons shown under a view; a pressed button reports its action id to the
 * listener and closes the popup.
 */
public class QuickAction
{
	private final Context mContext;
	private final LinearLayout mTrack;
	private final PopupWindow mWindow;
	private final ArrayList<ActionItem> mItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mListener;

	public QuickAction(Context context)
	{
		mContext = context;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(LinearLayout.HORIZONTAL);
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(true);
	}

	public void mAnimateTrack(boolean animate)
	{
		mWindow.setAnimationStyle(animate ? -1 : 0);
	}

	public void addActionItem(ActionItem item)
	{
		final int pos = mItems.size();
		mItems.add(item);
		Button button = new Button(mContext);
		button.setText(item.getTitle());
		button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (mListener != null)
					mListener.onItemClick(QuickAction.this, pos, mItems.get(pos).getActionId());
				dismiss();
			}
		});
		mTrack.addView(button);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener)
	{
		mListener = listener;
	}

	public void show(View anchor)
	{
		mWindow.showAsDropDown(anchor);
	}

	public void dismiss()
	{
		mWindow.dismiss();
	}

	public interface OnActionItemClickListener
	{
		void onItemClick(QuickAction source, int pos, int actionId);
	}
}
