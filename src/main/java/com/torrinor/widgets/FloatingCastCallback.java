/*
 * Callbacks for the cast bar showing or hiding and for a CloudObj changing or clearing.
 */
package com.torrinor.widgets;

import com.torrinor.copyswig.CloudObj;

public interface FloatingCastCallback {
    public void onCastBarShown();
    public void onCastBarHidden();
    public void onCloudObjChanged(CloudObj cloudObj);
    public void onCloudObjCleared();
}
