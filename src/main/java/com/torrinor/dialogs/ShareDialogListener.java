package com.torrinor.dialogs;

/**
 * Told when a share dialog is left without sharing, or once it has shared.
 */
public interface ShareDialogListener {
    void onShareCancelled();
}
