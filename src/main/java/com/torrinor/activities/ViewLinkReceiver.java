/*
 * Passes every broadcast it receives to the view link activity's handleBroadcast without reading
 * the intent, so which broadcasts arrive depends only on how the receiver is registered.
 */
package com.torrinor.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards broadcasts to the view link activity
 */
class ViewLinkReceiver extends BroadcastReceiver {
        final ViewLinkActivity activity;

    ViewLinkReceiver(ViewLinkActivity viewActivity) {
        activity = viewActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleBroadcast();
    }
}
