/*
 * Applies the same typeface choice as RobotoButton to a TextView, reading the RobotoTextView
 * styleable from StyleIds instead. Values 1 to 13 map to the same TextStyler calls and flags.
 * Anything else, including an absent attribute, gets setRoboto(false, false). The TypedArray is
 * recycled in the finally block once the switch ends.
 */
package com.torrinor.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrinor.StyleIds;
import com.torrinor.util.TextStyler;

public class RobotoTextView extends TextView { 

    public RobotoTextView(Context context){
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        // defStyle is used as the default style attribute, so a theme can supply the value when
        // the layout does not.
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.RobotoTextView, defStyle, 0);
        try
        {
        	// With the attribute missing this reads 0, which the default branch handles.
        	int i = a.getInt(0, 0);
            switch(i)
            {
	        case 1:
	            TextStyler.setRoboto(this, true, false);
	            break;
	        case 2:
	            TextStyler.setRoboto(this, false, true);
	            break;
	        case 3:
	            TextStyler.setRobotoCondensed(this, false, false);
	            break;
	        case 4:
	            // Case 4 sets both flags together, while cases 1 and 2 each set only one of them.
	            TextStyler.setRoboto(this, true, true);
	            break;
	        case 5:
	            TextStyler.setRobotoCondensed(this, true, false);
	            break;
	        case 6:
	            TextStyler.setRobotoCondensed(this, false, true);
	            break;
	        case 7:
	            TextStyler.setRobotoCondensed(this, true, true);
	            break;
	        case 8:
	            TextStyler.setRobotoLight(this, false);
	            break;
	        case 9:
	        	TextStyler.setRobotoLight(this, true);
	            break;
	        case 10:
	            TextStyler.setRobotoThin(this, false);
	            break;
	        case 11:
	            TextStyler.setRobotoThin(this, true);
	            break;
	        case 12:
	            TextStyler.setRobotoMedium(this, false);
	            break;
	        case 13:
	            TextStyler.setRobotoMedium(this, true);
	            break;
	        // This branch covers 0 and any value outside 1 to 13, giving plain setRoboto with both
	        // flags false.
	        default:
	            TextStyler.setRoboto(this, false, false);
	            break;
            }
        }
        finally
        {
            // Recycling here returns the attribute array to the framework even if a TextStyler
            // call throws.
            a.recycle();
        }
        return;
    }
   
}
