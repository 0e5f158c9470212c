/*
 * Reports to a TextProcessor the words that fall inside a selection rectangle. For every line that
 * overlaps the box vertically, it calls onStartLine, then onWord for each kept word, then
 * onEndLine.
 */
package com.torrinor.pdf;

import android.graphics.RectF;

import java.util.ArrayList;

class TextSelector {
	private final TextWord mText[][];
	private final RectF mSelectBox;

	public TextSelector(TextWord[][] text, RectF selectBox) {
		super();

		mText = text;
		mSelectBox = selectBox;
	}

	public void select(TextProcessor tp) {
		if (mText == null || mSelectBox == null)
			return;

		/* Collect all the words that should be visited */
		ArrayList<TextWord[]> lines = new ArrayList<TextWord[]>();
		for (TextWord[] line : mText) {
			// A line's vertical extent is taken from its first word, so every line must hold at
			// least one word.
			if (line[0].bottom > mSelectBox.top && line[0].top < mSelectBox.bottom)
				lines.add(line);
		}

		/* On Start and End lines, we may only select some of the words */
		for (TextWord[] line : lines) {
			// A line that crosses the box's top starts the selection at the box's left edge. One
			// that crosses the bottom ends it at the right edge. One that crosses both uses the
			// box's horizontal span in either direction. Lines in between are taken whole.
			boolean startLine = (line[0].top < mSelectBox.top);
			boolean endLine = (line[0].bottom > mSelectBox.bottom);

			float start = Float.NEGATIVE_INFINITY;
			float end = Float.POSITIVE_INFINITY;

			if (startLine && endLine) {
				start = Math.min(mSelectBox.left, mSelectBox.right);
				end = Math.max(mSelectBox.left, mSelectBox.right);
			} else if (startLine)
				start = mSelectBox.left;
			else if (endLine)
				end = mSelectBox.right;

			tp.onStartLine();

			for (TextWord word : line) {
				// A word is kept when it overlaps the open range between start and end; a word
				// that only touches an edge is skipped.
				if (word.right <= start || word.left >= end)
					continue;
				tp.onWord(word);
			}

			tp.onEndLine();
		}
	}
}
