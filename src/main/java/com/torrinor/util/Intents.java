/*
 * Holds the string constants used as Intent action names and extra keys, grouped into three nested
 * interfaces for transfers, UI navigation and push events. Fields in an interface are implicitly
 * public, static and final, so each is a compile-time constant referenced as, for example,
 * Intents.Transfer.ACTION_CANCEL.
 */
package com.torrinor.util;

public class Intents
{

    /**
     * Intents are matched on these string values, not on the field names. ACTION_SPPED_UPDATE
     * carries the "...SPEED_UPDATE" string, and EXTRA_FLAGS uses the "com.torrinor.intents"
     * prefix, unlike the other values. Changing a value breaks any component still using the old
     * string.
     */
    public interface Transfer
    {
        final String EXTRA_TYPE = "com.torrinor.intent.transfers.extra.TYPE";

        final String ACTION_CANCEL = "com.torrinor.intent.transfer.action.CANCEL";
        final String EXTRA_CANCEL_ID = "com.torrinor.intent.transfers.extra.CANCEL_ID";
        final String EXTRA_CANCEL_PHOTOCOPY = "com.torrinor.intent.transfers.extra.CANCEL_PHOTOCOPY";

        final String ACTION_PREPARED = "com.torrinor.intent.transfers.action.PREPARED";
        final String EXTRA_START_ID = "com.torrinor.intent.transfers.extra.START_ID";
        final String EXTRA_PATHS = "com.torrinor.intent.transfers.extra.PATHS";
        final String EXTRA_REVISIONS = "com.torrinor.intent.transfers.extra.REVISIONS";
        final String EXTRA_CLOUD_PATHS = "com.torrinor.intent.transfers.extra.CLOUD_PATHS";
        final String EXTRA_DESTINATION_PATH = "com.torrinor.intent.transfers.extra.DESTINATION_PATH";
        final String EXTRA_REMOVE_PATH = "com.torrinor.intent.transfers.extra.REMOVE_PATH";
        final String EXTRA_PHOTOCOPY_TRANSFERS = "com.torrinor.intent.transfers.extra.PHOTOCOPY";

        final String ACTION_SPPED_UPDATE = "com.torrinor.intent.transfers.action.SPEED_UPDATE";
        final String EXTRA_UL_SPEED = "com.torrinor.intent.transfers.extra.UPLOAD_SPEED";
        final String EXTRA_DL_SPEED = "com.torrinor.intent.transfers.extra.DOWNLOAD_SPEED";
        
        final String EXTRA_FLAGS = "com.torrinor.intents.transfers.extra.FLAGS";
        final String EXTRA_RESUME_TRANSFERS = "com.torrinor.intent.transfers.extra.RESUME";
        final String EXTRA_FILE_NAMES = "com.torrinor.intent.transfers.extra.FILE_NAMES";
    }

    /**
     * Extra keys only; this group declares no actions.
     */
    public interface UI
    {
        final String EXTRA_OPEN_TRANSFERS = "com.torrinor.intent.ui.extra.OPEN_TRANSFERS";
        final String EXTRA_SELECTED_PATH = "com.torrinor.intent.ui.extra.SELECTED_PATH";
    }

    /**
     * Action names only; this group declares no extra keys.
     */
    public interface Push
    {
        final String ACTION_SYNC = "com.torrinor.intent.push.action.PUSH_SYNC";
        final String ACTION_INVITE = "com.torrinor.intent.push.action.INVITE";
    }
}
