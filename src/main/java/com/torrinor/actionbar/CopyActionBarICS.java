/*
 * Extends CopyActionBarHC without changes; chosen first by CopyActionBarHelper.create.
 */
package com.torrinor.actionbar;

import android.app.Activity;

public class CopyActionBarICS extends CopyActionBarHC {

    public CopyActionBarICS(Activity activity) {
        super(activity);
    }
}
