/*
 * Adds no behaviour of its own to CopyActionBarHelper.
 */
package com.torrinor.actionbar;

import android.app.Activity;

public class CopyActionBarHC extends CopyActionBarHelper {
    public CopyActionBarHC(Activity activity) {
        super(activity);
    }
}
