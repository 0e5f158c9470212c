/*
 * Holds one search hit: the text searched for, its page, and the boxes that mark it. One static
 * slot lets the latest result be stored with set and read back with get from anywhere.
 */
package com.torrinor.pdf;

import android.graphics.RectF;

public class SearchTaskResult {
	final public String txt;
	final public int pageNumber;
	final public RectF searchBoxes[];

	SearchTaskResult(String _txt, int _pageNumber, RectF _searchBoxes[]) {
		txt = _txt;
		pageNumber = _pageNumber;
		searchBoxes = _searchBoxes;
	}

	private static SearchTaskResult singleton;

	public static SearchTaskResult get() {
		return singleton;
	}

	public static void set(SearchTaskResult r) {
		singleton = r;
	}
}
