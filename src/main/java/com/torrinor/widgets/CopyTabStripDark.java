/*
 * Pager tab strip that applies fixed resource ids for background, text and indicator colors in
 * both constructors, overriding XML attributes and defaults.
 */
package com.torrinor.widgets;

import android.content.Context;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;

public class CopyTabStripDark extends PagerTabStrip {

	public CopyTabStripDark(final Context context) {
		super(context);
		this.init();
	}

	public CopyTabStripDark(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	private void init() {
		setBackgroundResource(2131230729);
		setTextColor(getResources().getColor(2131230763));
		setTabIndicatorColorResource(2131230758);
		// No full-width underline is drawn; only the tab indicator shows.
		setDrawFullUnderline(false);
	}
}
