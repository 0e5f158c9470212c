package com.torrinor.actionbar;

import android.app.Activity;

public class CopyActionBarHelperPreHC extends CopyActionBarHelper {
    public CopyActionBarHelperPreHC(Activity activity) {
        super(activity);
    }
}
