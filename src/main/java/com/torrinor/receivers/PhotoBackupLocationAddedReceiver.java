/*
 * Handles the two answers to a photo backup location prompt. The add action looks up the watched
 * location by the path extra, marks it watched, saves it, dismisses the prompt notification if an
 * id came with the intent and starts the backup service; the remove action only dismisses the
 * notification.
 */
package com.torrinor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrinor.core.CopyApplication;
import com.torrinor.photocopy.PhotocopyDatabase;
import com.torrinor.photocopy.WatchedLocation;

public class PhotoBackupLocationAddedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if ((intent != null) && (intent.getAction() != null))
        {
            if (intent.getAction().equals("com.copyACTION_PHOTOBACKUP_ADD_LOCATION"))
            {
                String path = intent.getStringExtra("path");
                int notificationId = intent.getIntExtra("notification_id", -1);
                WatchedLocation location = PhotocopyDatabase.getInstance().getLocationByPath(path);
                // An unknown path does nothing at all, so the notification stays and the backup
                // service is not started.
                if (location != null)
                {
                    location.setWatching(true);
                    PhotocopyDatabase.getInstance().updateLocation(location);
                    // -1 is the default returned when the intent carries no notification id, so
                    // nothing is cancelled then.
                    if (notificationId != -1) {
                        CopyApplication.getNotificationHelper().cancelNotification(notificationId);
                    }
                    CopyApplication.startPhotoBackupService();
                }
            }
            else if (intent.getAction().equals("com.copyACTION_PHOTOBACKUP_REMOVE_LOCATION"))
            {
                int notificationId = intent.getIntExtra("notification_id", -1);
                if ((notificationId != -1) && (CopyApplication.getNotificationHelper() != null)) {
                    CopyApplication.getNotificationHelper().cancelNotification(notificationId);
                }
            }
        }
    }
}
