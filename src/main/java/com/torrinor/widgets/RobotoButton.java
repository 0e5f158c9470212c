/*
 * Sets a Button's typeface through TextStyler, based on one integer attribute from the
 * RobotoButton styleable in StyleIds. Values 1 to 13 each pick one TextStyler call with its own
 * flag pair. Any other value, including the default 0 when the attribute is absent, falls back to
 * setRoboto(false, false). The TypedArray is recycled in the finally block on every path,
 * including each early return.
 */
package com.torrinor.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.torrinor.StyleIds;
import com.torrinor.util.TextStyler;

public class RobotoButton extends Button {

	public RobotoButton(Context context) {
		this(context, null);
	}

	public RobotoButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RobotoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleIds.RobotoButton, defStyle, 0);
		try {
			// Index 0 is the first attribute in the styleable array, and 0 is returned when the
			// layout does not set it.
			switch (a.getInt(0, 0)) {
			case 1:
				TextStyler.setRoboto(RobotoButton.this, true, false);
				// Returning inside try still runs the finally block, so the attributes are
				// recycled before the constructor exits.
				return;
			case 2:
				TextStyler.setRoboto(RobotoButton.this, false, true);
				return;
			case 3:
				TextStyler.setRobotoCondensed(RobotoButton.this, false, false);
				return;
			case 4:
				// Case 4 passes true for both flags, unlike cases 1 and 2, which set only one of
				// them each.
				TextStyler.setRoboto(RobotoButton.this, true, true);
				return;
			case 5:
				TextStyler.setRobotoCondensed(RobotoButton.this, true, false);
				return;
			case 6:
				TextStyler.setRobotoCondensed(RobotoButton.this, false, true);
				return;
			case 7:
				TextStyler.setRobotoCondensed(RobotoButton.this, true, true);
				return;
			case 8:
				TextStyler.setRobotoLight(RobotoButton.this, false);
				return;
			case 9:
				TextStyler.setRobotoLight(RobotoButton.this, true);
				return;
			case 10:
				TextStyler.setRobotoThin(RobotoButton.this, false);
				return;
			case 11:
				TextStyler.setRobotoThin(RobotoButton.this, true);
				return;
			case 12:
				TextStyler.setRobotoMedium(RobotoButton.this, false);
				return;
			case 13:
				TextStyler.setRobotoMedium(RobotoButton.this, true);
				return;
			}
			// This line is reached only for 0 or for values outside 1 to 13.
			TextStyler.setRoboto(RobotoButton.this, false, false);
			return;
		} finally {
			a.recycle();
		}
	}
}
