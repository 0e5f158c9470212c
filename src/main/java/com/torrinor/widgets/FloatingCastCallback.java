package com.torrinor.widgets;

import com.torrinor.copyswig.CloudObj;

public interface FloatingCastCallback {
    public void onBack();
    public void onPause2();
    public void onCloudObjChanged(CloudObj cloudObj);
    public void onResume2();
}
