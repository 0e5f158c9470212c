package com.torrinor.dialogs;

/**
 * Asked to confirm switching the link to secure (true) or public (false).
 */
public interface ShareEmailDialogListener {
    void showPrivacySwitchDialog(boolean privacy);
}
