/*
 * Pager tab strip that applies its own fixed resource ids in both constructors; init runs after
 * super, so these values win over XML attributes.
 */
package com.torrinor.widgets;

import android.content.Context;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;

public class CopyTabStripLight extends PagerTabStrip {

	public CopyTabStripLight(final Context context) {
		super(context);
		this.init();
	}

	public CopyTabStripLight(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	private void init() {
		setBackgroundResource(2131230736);
		setTabIndicatorColorResource(2131230759);
		setTextColor(getResources().getColor(2131230740));
		// Keeps the full-width underline across the bottom of the strip.
		setDrawFullUnderline(true);
	}
}
