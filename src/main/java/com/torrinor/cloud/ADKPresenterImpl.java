package com.torrinor.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.torrinor.R;
import com.torrinor.cloud.api.LinkApi;
import com.torrinor.models.Link;
import com.torrinor.models.LinkRecipient;
import com.torrinor.utils.CloudActions;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Runs set C's link requests off the main thread. How a new link went is told by the local
 * broadcast {@link CloudActions#ACTION_GET_LINK}; how a sent link went, by a toast.
 */
public class ADKPresenterImpl {
    private static ADKPresenterImpl instance;

    private final Context context;

    private ADKPresenterImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ADKPresenterImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ADKPresenterImpl(context);
        }
        return instance;
    }

    /**
     * Makes a public link for the paths; the broadcast carries it.
     */
    public void createLink(long companyId, final ArrayList<String> paths) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CloudActions.ACTION_GET_LINK)
                        .putStringArrayListExtra("com.torrinor.intent.cloud.extra.PATHS", paths);
                try {
                    JSONObject reply = LinkApi.createLinks(Collections.singletonList(new LinkApi.LinkRequest().setPaths(paths)));
                    intent.putExtra("com.torrinor.intents.cloud.extra.LINK", new Link(reply.getJSONObject("0")));
                    intent.putExtra(CloudActions.EXTRA_STATE, CloudActions.STATE_SUCCEEDED);
                } catch (Exception e) {
                    intent.putExtra(CloudActions.EXTRA_STATE, CloudActions.STATE_FAILED);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * Sends the link, or a new link for the paths (secure or public), to the comma-separated recipients.
     */
    public void sendLink(final Link link, final ArrayList<String> paths, final boolean secure, String recipients) {
        final ArrayList<LinkRecipient> list = new ArrayList<LinkRecipient>();
        for (String email : TextUtils.split(recipients, ",")) {
            if (email.trim().length() > 0) {
                list.add(new LinkRecipient(email.trim()));
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int message = R.string.link_sent;
                try {
                    if (link != null) {
                        LinkApi.sendLink(link.getToken(), list);
                    } else {
                        LinkApi.createLinks(Collections.singletonList(new LinkApi.LinkRequest().setPaths(paths)
                                .setPublic(!secure).setRecipients(list).enableEmailRecipients()));
                    }
                } catch (Exception e) {
                    message = R.string.share_failed_initialization;
                }
                final int shown = message;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, shown, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
