/*
 * Turns every broadcast it receives into a network alert on the main activity without reading the
 * intent, so which broadcasts arrive depends on how the receiver is registered.
 */
package com.torrinor.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards broadcasts to the main activity
 */
class MainActivityReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainActivityReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showNetworkAlert();
    }
}
