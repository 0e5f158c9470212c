/*
 * Contract a browser host implements so list items can report updates, selection, menu requests
 * and transfers between two objects, and supply its toolbar.
 */
package com.torrinor.browser;

import android.support.v7.widget.Toolbar;

import com.torrinor.copyswig.CloudObj;

public interface BrowserCallbacks {
    void onItemUpdated(CloudObj cloudObj, boolean replaceExisting);
    void onItemSelected(CloudObj cloudObj);
    void onItemMenuRequested(CloudObj cloudObj);
    void onItemTransfer(CloudObj objFrom, CloudObj objTo, String operation, boolean forcedOverwrite);

    Toolbar getToolbar();
}
