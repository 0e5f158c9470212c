/*
 * A checkable list row that inflates the cloud list item layout and exposes its child views as
 * public fields for the code that fills them. It wraps the progress bar, info text and view
 * animator in an ItemInfoView. Checked state feeds the drawable state as in the other checkable
 * layouts, and toggle also dims the row's text and images.
 */
package com.torrinor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cyroza.common.util.ClipboardUtils;
import com.torrinor.R;
import com.torrinor.widgets.ExtensionImageView;

/**
 * 
 * This view class extends RelativeLayout and implements as Checkable item for
 * the cloud list items. It is responsible for inflating the standard cloud list
 * item layout as well as toggling the state of the list items consistently
 * with the others.
 * 
 */
public class CloudListItemView extends RelativeLayout implements Checkable {
	public ViewAnimator viewAnimator;
	public ExtensionImageView thumbnail;
	public ExtensionImageView badge;
	public TextView nameView;
	public ImageButton menuButton;
	/**
	 * Built in init from the progress bar, info text view and viewAnimator found in the inflated
	 * layout.
	 */
	public ItemInfoView progressHolder;

	private boolean checked = false;
	
	private static final int[] checkedState = new int [] {
		android.R.attr.state_checked };
	
	public CloudListItemView(final Context context) {
		super (context);
    init(context);
  }
	
	/**
	 * Inflates the cloud list item layout and initializes the layout items contained inside.
	 * @param context
	 */
	private void init (final Context context) {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cloud_list_item, this, true);
		
		setBackgroundResource (R.drawable.checkable_item_bg);
		// Children such as menuButton cannot take focus, so focus stays on the row itself as a
		// list item.
		this.setDescendantFocusability (ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		
		viewAnimator = (ViewAnimator) findViewById (R.id.viewAnimator);
		thumbnail = (ExtensionImageView)findViewById (R.id.thumbnail);
		nameView = (TextView)findViewById (R.id.nameTextView);
		menuButton = (ImageButton) findViewById (R.id.menuButton);
		badge = (ExtensionImageView) findViewById(R.id.badge);
		ClipboardUtils.applyDefaultTypeface (nameView);
		progressHolder = new ItemInfoView(
			this,
			(ProgressBar) findViewById(R.id.progressBar),
			(TextView) findViewById(R.id.infoTextView),
			viewAnimator);
	}
	
	@Override
	public void setChecked (boolean isChecked)
	{
		checked = isChecked;
		// setChecked only updates the drawable state; the alpha change happens in toggle alone, so
		// rows checked this way stay at full opacity.
		refreshDrawableState();
	}
	
	@Override
	public boolean isChecked ()
	{
		return checked;
	}
	
	@Override
	public void toggle ()
	{
		setChecked (!checked);
		if (isChecked ()) {
			// Checked rows are drawn at half opacity, unchecked rows at full opacity.
			this.nameView.setAlpha (0.5f);
			this.thumbnail.setAlpha (0.5f);
			this.badge.setAlpha (0.5f);
		} else {
			this.nameView.setAlpha (1f);
			this.thumbnail.setAlpha (1f);
			this.badge.setAlpha (1f);
		}
	}
	
	@Override
	protected int[] onCreateDrawableState (final int extraSpace)
	{
		// One extra slot is reserved for state_checked.
		final int[] drawableState = super.onCreateDrawableState (extraSpace + 1);
		if (checked) {
			mergeDrawableStates (drawableState, CloudListItemView.checkedState);
		}
		return drawableState;
	}

}
