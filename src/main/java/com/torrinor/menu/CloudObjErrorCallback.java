/*
 * Adapts ErrorRunnable so that onError forwards the error, together with this object's cloudObj
 * field, to onCloudError.
 */
package com.torrinor.menu;

import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YError;

public abstract class CloudObjErrorCallback extends ErrorRunnable {

    private CloudObj cloudObj;

    public abstract void onCloudError(YError error, CloudObj cloudObj);

    @Override
    public void onError(YError error) {
        onCloudError(error, cloudObj);
    }
}
