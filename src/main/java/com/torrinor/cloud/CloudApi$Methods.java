package com.torrinor.cloud;

public final class CloudApi$Methods {

    // Authentication
    public static final String AUTH             = "auth_client";
    public static final String RESET_PASSWORD   = "reset_password";
    public static final String CHECK_AUTH       = "check_auth";
    public static final String CHECK_VERSION    = "check_version";

    // Users
    public static final String GET_USER         = "get_user";
    public static final String CREATE_USER      = "create_user";

    // List/Update/Has Parts on Cloud
    public static final String LIST_OBJECTS     = "list_objects";
    public static final String UPDATE_OBJECTS   = "update_objects";
    public static final String HAS_PARTS        = "has_parts";
    public static final String SEND_PARTS       = "send_parts";
    public static final String DOWNLOAD_OBJECT  = "download_object";

    // Shares
    public static final String LIST_SHARES      = "list_shares";
    public static final String UPDATE_SHARE     = "update_share";
    public static final String CREATE_LINK      = "create_link";
    public static final String CREATE_SHARE     = "create_share";

    // Thumbnails
    public static final String GET_THUMBNAILS   = "get_thumbnails";

    public static final String SYNC_PUSH        = "sync_push";

    public static final String CONFIRM_SHARE    = "confirm_share";

    private CloudApi$Methods() {
    }
}
