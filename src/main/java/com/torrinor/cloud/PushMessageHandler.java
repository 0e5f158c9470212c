package com.torrinor.cloud;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

/**
 * Acts on a push message: shows its title and body as a notification.
 */
public class PushMessageHandler {
    private static final int PUSH_NOTIFICATION_ID = 3;
    private static PushMessageHandler instance;

    private final Context context;

    private PushMessageHandler(Context context) {
        this.context = context;
    }

    public static synchronized PushMessageHandler getInstance(Context context) {
        if (instance == null) {
            instance = new PushMessageHandler(context.getApplicationContext());
        }
        return instance;
    }

    public void handleMessage(Bundle message) {
        if (message == null || (message.getString("title") == null && message.getString("body") == null)) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(message.getString("title"))
                .setContentText(message.getString("body"))
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(PUSH_NOTIFICATION_ID, builder.build());
    }
}
