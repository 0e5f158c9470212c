/*
 * Callback contract that receives a CloudObj once one has been selected.
 */
package com.torrinor.browser;

import com.torrinor.copyswig.CloudObj;

public interface CloudObjListener {
    void onCloudObjSelected(CloudObj cloudObj);
}
