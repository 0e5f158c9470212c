package com.torrinor.utils;

/**
 * Local broadcast actions that tell the screens how a cloud request went. The broadcast's
 * {@link #EXTRA_STATE} holds {@link #STATE_STARTED}, {@link #STATE_SUCCEEDED} or {@link #STATE_FAILED}.
 */
public final class CloudActions {
    public static final String ACTION_CLOUD_DELETED = "com.torrinor.intent.cloud.action.DELETED";
    public static final String ACTION_GET_LINK = "com.torrinor.intent.cloud.action.GET_LINK";

    public static final String EXTRA_STATE = "com.torrinor.intent.cloud.extra.STATE";
    public static final int STATE_STARTED = 0;
    public static final int STATE_SUCCEEDED = 1;
    public static final int STATE_FAILED = 2;

    private CloudActions() {
    }
}
