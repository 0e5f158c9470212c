/*
 * A Button that sets its Roboto typeface from a styled attribute when it is built. The one- and
 * two-argument constructors chain down to the three-argument one with null attributes and a zero
 * default style. That constructor reads one integer from the StyleableRes.RobotoButton attribute
 * set and hands this view to the FontHelper setter that matches the value.
 */
package com.cyroza.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.cyroza.common.StyleableRes;
import com.cyroza.fonts.FontHelper;

public class RobotoButton extends Button
{
    public RobotoButton(Context context)
    {
        this(context, null);
    }
    
    public RobotoButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public RobotoButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        // The caller's defStyle is passed as the default style attribute, and 0 is passed as the
        // default style resource.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.RobotoButton, defStyle, 0);
        try
        {
            // This reads index 0 of the StyleableRes.RobotoButton array. When the attribute is
            // absent, the value is 0, which lands on the plain Roboto branch below.
            final int typefaceIndex = ta.getInt(0, 0);
            
            // Each value from 1 to 13 picks one FontHelper setter and flag pair. For example, 5
            // calls setRobotoCondensedTypeface(this, true, false), and 12 calls
            // setRobotoMediumTypeface(this, false).
            switch (typefaceIndex)
            {
                case 1: FontHelper.setRobotoTypeface(this, true, false);
                    break;
                    
                case 2: FontHelper.setRobotoTypeface(this, false, true);
                    break;
                    
                case 3: FontHelper.setRobotoCondensedTypeface(this, false, false);
                    break;
                    
                case 4: FontHelper.setRobotoTypeface(this, true, true);
                    break;
                    
                case 5: FontHelper.setRobotoCondensedTypeface(this, true, false);
                    break;
                    
                case 6: FontHelper.setRobotoCondensedTypeface(this, false, true);
                    break;
                    
                case 7: FontHelper.setRobotoCondensedTypeface(this, true, true);
                    break;
                    
                case 8: FontHelper.setRobotoLightTypeface(this, false);
                    break;
                    
                case 9: FontHelper.setRobotoLightTypeface(this, true);
                    break;
                    
                case 10: FontHelper.setRobotoThinTypeface(this, false);
                    break;
                    
                case 11: FontHelper.setRobotoThinTypeface(this, true);
                    break;
                    
                case 12: FontHelper.setRobotoMediumTypeface(this, false);
                    break;
                    
                case 13: FontHelper.setRobotoMediumTypeface(this, true);
                    break;
                    
                // 0 and any value outside 1..13 both fall through to setRobotoTypeface(this,
                // false, false).
                case 0:
                default: FontHelper.setRobotoTypeface(this, false, false);
                    break;
            }
        }
        finally
        {
        	// Recycling happens in finally, so the TypedArray is returned even if a FontHelper
        	// call throws.
        	if (ta != null)
        		ta.recycle();
        }
    }
    
}
