package com.torrinor.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrinor.utils.CloudActions;

/**
 * Hands the cloud broadcasts (see {@link CloudActions}) to its listener by their state.
 */
public class CloudReceiver extends BroadcastReceiver {
    private final CloudActionListener listener;

    public CloudReceiver(CloudActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getIntExtra(CloudActions.EXTRA_STATE, CloudActions.STATE_FAILED)) {
            case CloudActions.STATE_STARTED:
                listener.onCloudActionStarted(intent);
                break;
            case CloudActions.STATE_SUCCEEDED:
                listener.onCloudActionSucceeded(intent);
                break;
            default:
                listener.onCloudActionFailed(intent);
        }
    }
}
