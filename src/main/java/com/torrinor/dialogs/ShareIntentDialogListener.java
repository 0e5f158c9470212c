package com.torrinor.dialogs;

/**
 * Told that the user chose to send the link by e-mail, as a secure link or not.
 */
public interface ShareIntentDialogListener {
    void onShareTypeConfirmed(boolean privacy);
}
