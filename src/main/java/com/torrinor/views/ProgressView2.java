/*
 * Shows either a horizontal progress bar or a line of text in one ViewSwitcher. The bar is child 0
 * and the message is child 1. Every constructor builds the children in code through setupViews, so
 * the show methods can rely on those indices. Each show method updates its view first and switches
 * children only when the other one is visible, so the slide animations play only on a real change.
 */
package com.torrinor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torrinor.R;

public class ProgressView2 extends RelativeLayout {

	ProgressBar progressBar;
	TextView messageView;
	ViewSwitcher viewSwitcher;

	public ProgressView2(Context context) {
		super(context);
		setupViews(context);
	}

	public ProgressView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	public ProgressView2(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		setupViews(context);
	}

	public void setupViews(Context context) {
		viewSwitcher = new ViewSwitcher(context);
		LayoutParams switcherParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewSwitcher.setLayoutParams(switcherParams);
		// These padding values are raw pixels, not density-scaled units.
		viewSwitcher.setPadding(0, 5, 20, 0);

		// Passing the horizontal style as the default style attribute gives a bar instead of the
		// default spinner.
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// The bar starts indeterminate so it animates before any percentage is known.
		progressBar.setIndeterminate(true);

		progressBar.setLayoutParams(bgParams);

		messageView = new TextView(context);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		messageView.setTextAppearance(context, R.style.CopySecondaryFont);
		messageView.setLayoutParams(textParams);

		// The show methods depend on these indices: 0 for the bar, 1 for the message.
		viewSwitcher.addView(progressBar, 0);
		viewSwitcher.addView(messageView, 1);
		this.addView(viewSwitcher);
		// These animations run on every setDisplayedChild change, which is why the show methods
		// check the current child first.
		viewSwitcher.setInAnimation(context, R.anim.animate_in_left);
		viewSwitcher.setOutAnimation(context, R.anim.animate_out_right);
	}

	public final void showMessage(String msg) {
		messageView.setText(msg);
		if (viewSwitcher.getDisplayedChild() != 1) {
			viewSwitcher.setDisplayedChild(1);
		}
	}

	public final void showIndeterminate() {
		progressBar.setIndeterminate(true);
		if (viewSwitcher.getDisplayedChild() != 0) {
			viewSwitcher.setDisplayedChild(0);
		}
	}

	public final void showProgress(int percent) {
		// The value is measured against the max from setProgressMax, which is 100 by default; with
		// a max of 200, 50 fills a quarter of the bar.
		progressBar.setIndeterminate(false);
		progressBar.setProgress(percent);
		if (viewSwitcher.getDisplayedChild() != 0) {
			viewSwitcher.setDisplayedChild(0);
		}
	}

	public void setProgressMax(int max) {
		progressBar.setMax(max);
	}

}
