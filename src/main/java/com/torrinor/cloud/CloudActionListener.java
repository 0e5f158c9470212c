package com.torrinor.cloud;

import android.content.Intent;

/**
 * Told by a {@link CloudReceiver} how a cloud request went; the intent is the broadcast.
 */
public interface CloudActionListener {
    void onCloudActionStarted(Intent intent);

    void onCloudActionSucceeded(Intent intent);

    void onCloudActionFailed(Intent intent);
}
