/*
 * Reacts to changes in the notification cloud model that NotificationHelper registers it on. On a
 * refresh-finished event it walks every model entry and shows each non-share notification at once.
 * Share invites are collapsed into a single alert or one multiple-shares notification. An add
 * event shows the added notification directly.
 */
package com.torrinor.menu;

import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObjChangeVector;
import com.torrinor.copyswig.CloudObjTransaction;
import com.torrinor.copyswig.NotificationObj;
import com.torrinor.copyswig.NotificationType;
import com.torrinor.copyswig.YCloudObjModelCallback;

class CloudChangeListener extends YCloudObjModelCallback {

    final NotificationHelper helper;


    CloudChangeListener(NotificationHelper notificationHelper) {
        this.helper = notificationHelper;
    }

    @Override
    public void Callback(CloudObjTransaction objTransaction)
    {
        // The transaction is wrapped and committed to get the list of changes to walk.
        CloudObjChangeVector changes = (new CloudObjTransaction(objTransaction)).Commit();

        for (int i = 0; i < changes.size(); i++) {
            CallbackEvent event = changes.get(i).getEvent();
            if (event == CallbackEvent.EVENT_REFRESH_FINISHED) {
                for(int j=0; j < helper.cloudModel.GetCount(); j++) {
                    NotificationObj notification = helper.cloudModel.At(j).GetNotification();
                    if(notification.getNotificationKind() == NotificationType.SHARE_INVITE) {
                        helper.pendingShareInvites++;
                        helper.pendingShare = notification;
                    } else {
                        helper.showAlert(notification);
                    }
                }

                // Example: three invites leave pendingShareInvites at 3 and post one
                // multiple-shares notification; a single invite is shown itself through showAlert.
                if(helper.pendingShareInvites > 1) {
                    helper.showMultipleSharesNotification();
                } else if(helper.pendingShareInvites == 1) {
                    helper.showAlert(helper.pendingShare);
                }

                // Resetting both fields stops the next refresh from counting invites from this
                // one.
                helper.pendingShare = null;
                helper.pendingShareInvites = 0;
            } else if(event == CallbackEvent.EVENT_ADD) {
                NotificationObj notification = changes.get(i).getObj().GetNotification();
                helper.showAlert(notification);
            }
        }
    }
}
