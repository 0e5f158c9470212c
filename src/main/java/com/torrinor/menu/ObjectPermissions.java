package com.torrinor.menu;

import android.content.res.Resources;
import android.text.format.DateUtils;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.LinkObj;
import com.torrinor.copyswig.YLinkDb;
import com.torrinor.core.CopyApplication;

public class ObjectPermissions {

    private static Resources resources = CopyApplication.a().getResources();

    public static String getCreatedText(LinkObj obj) {
        return resources.getString(R.string.created) + " "
                + DateUtils.getRelativeTimeSpanString(obj.getCreatedTime().SinceEpoch().AsMilliseconds(),
                System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    public static boolean isSyncing(CloudObj obj) {
        return obj.IsLink() && (obj.GetLink().getFlags() & YLinkDb.FLAG.LINK_STATE_SYNCING.swigValue()) == YLinkDb.FLAG.LINK_STATE_SYNCING.swigValue();
    }

    public static boolean isSharedFolder(CloudObj obj) {
        return obj.IsLink() && (obj.GetLink().getFlags() & YLinkDb.FLAG.LINK_PERM_SYNC.swigValue()) == YLinkDb.FLAG.LINK_PERM_SYNC.swigValue();
    }

    public static boolean hasManagePermission(CloudObj obj) {
        if (obj.IsLink()) {
            LinkObj in = obj.GetLink();
            return in != null && (in.getFlags() & YLinkDb.FLAG.LINK_PERM_MANAGE.swigValue()) > 0;
        }
        return false;
    }
}
