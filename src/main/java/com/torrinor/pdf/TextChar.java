/*
 * A page rectangle paired with the one character it bounds.
 */
package com.torrinor.pdf;

import android.graphics.RectF;

public class TextChar extends RectF{
	public char c;
	public TextChar(float l, float t, float r, float b, char c_) {
		super(l, t, r, b);
		c = c_;
	}
}
