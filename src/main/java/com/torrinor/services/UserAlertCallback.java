/*
 * Receives the user info requested by CopyService and, when it has a non-empty alert message,
 * shows a link notification with that message and the alert URL, then records the time so later
 * alerts are held back.
 */
package com.torrinor.services;

import android.content.Context;

import com.torrinor.copyswig.UserInfo;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.menu.NotificationHelper;

class UserAlertCallback extends CallbackBase
{
    final CopyService service;
    final Context context;

    UserAlertCallback(CopyService copyservice, Context context1)
    {
        service = copyservice;
        context = context1;
    }

    @Override
    public void onError(CopyException copyerror)
    {
        super.onError(copyerror);
    }

    /**
     * The generic entry casts to UserInfo; a result of any other type throws ClassCastException.
     */
    @Override
    public void onResult(Object obj)
    {
        onResult((UserInfo)obj);
    }

    public void onResult(UserInfo userinfo)
    {
        String s = userinfo.getAlertMessage();
        if ((s != null) && (!s.isEmpty()))
        {
            String s1 = userinfo.getAlertUrl();
            long l = System.currentTimeMillis();
            // Milliseconds since the stored time; a stored time in the future gives a negative
            // value and suppresses the alert.
            long l1 = l - NetworkUtil.getShutdownNotificationTime();
            // Show the alert at most once a day
            if ((l1 > 0x5265c00L) && (CopyApplication.getNotificationHelper() != null))
            {
                NotificationHelper.showLinkNotification(context, s, s, s1);
                // Stored only after the notification is shown, so a skipped alert does not restart
                // the wait.
                NetworkUtil.setShutdownNotificationTime(l);
            }
        }
    }
}
