/*
 * Answers the save-changes dialog shown by UnsavedChangesCheckTask, reaching the editor and the
 * finish flag through that task; yes saves to a new file, and both answers return false.
 */
package com.torrinor.activities;

import com.torrinor.dialogs.ConfirmationListener;

/**
 * Asks whether unsaved changes should be saved
 */
class UnsavedChangesDialogListener extends ConfirmationListener {
    final UnsavedChangesCheckTask task;

    UnsavedChangesDialogListener(UnsavedChangesCheckTask checkTask) {
        task = checkTask;
    }

    @Override
    public boolean onPositive() {
        task.editor.saveToNewFile();
        return false;
    }

    @Override
    public boolean onNegative() {
        // Declining closes the editor only when the task was created with finish set; otherwise
        // the editor stays open.
        if(task.finishOnSave) task.editor.finish();
        return false;
    }
}
