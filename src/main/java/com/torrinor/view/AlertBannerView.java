/*
 * A banner view that shows one line of alert text and is visible only when a caller has allowed it
 * and non-null text has been set. Each text change also installs a click listener bound to this
 * view.
 */
package com.torrinor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrinor.R;
import com.devspark.robototextview.widget.RobotoTextView;

/**
 * This view class extends RelativeLayout and inflates the banner layout
 * for the Alert banner view. It is responsible for showing the alert message
 * in the alert banner. It inflates the layout as well as checks condition
 * for showing the visiblity of the alert.
 */
public class AlertBannerView extends RelativeLayout
{
	private RobotoTextView textView;
	/**
	 * hasText and shouldShow together decide visibility; either one being false hides the banner
	 * with GONE, so it takes no layout space.
	 */
	private boolean hasText;
	private String text;
	private boolean shouldShow;
	String secondaryText;

	public AlertBannerView(final Context context) {
		super (context);
		hasText = false;
		shouldShow = false;
		inflateLayout (context);
	}
	
	public AlertBannerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		hasText = false;
		shouldShow = false;
		inflateLayout (context);
	}
	
	public AlertBannerView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		hasText = false;
		shouldShow = false;
		inflateLayout (context);
	}
	
	private void inflateLayout(final Context context)
	{
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.alert_banner, this, true);

		textView = (RobotoTextView)findViewById(R.id.alertBannerText);
		
		// Runs while text and secondaryText are still null, so a new banner starts with empty text
		// and hidden.
		setBanner (text, secondaryText);
	}
	
	private void updateVisibility ()
	{

		if (shouldShow && hasText) {
			this.setVisibility (View.VISIBLE);
		} else {
			this.setVisibility (View.GONE);
		}
	}
	
	/**
	 * Sets that banner should show and updates the banner's visibility
	 * @param shouldShow
	 */
	public void setShouldShow (boolean shouldShow)
	{
		this.shouldShow = shouldShow;
		
		updateVisibility ();
	}
	
	/**
	 * Sets the banner text and stores the secondary text, updating visibility in the process.
	 * @param text
	 * @param secondaryText
	 */
	public void setBanner(final String text, final String secondaryText)
	{
		this.secondaryText = secondaryText;
		this.text = text;
		
		// Only null counts as no text; an empty string still sets hasText and lets the banner
		// show.
		if (this.text != null) {
			textView.setText (this.text);
			hasText = true;
		} else {
			textView.setText("");
			hasText = false;
		}
		
		// A fresh listener replaces the previous one on every call.
		setOnClickListener (new BannerClickListener(this));
		
		updateVisibility ();
	}

}
