/*
 * Answers the exit confirmation: yes saves the file through the editor, no closes the editor
 * without saving, and both return false to the dialog.
 */
package com.torrinor.activities;

import com.torrinor.dialogs.ConfirmationListener;

/**
 * When exiting file editor
 */
class ExitConfirmListener extends ConfirmationListener {
    final TextEditorActivity editor;

    ExitConfirmListener(TextEditorActivity editorActivity) {
        editor = editorActivity;
    }

    @Override
    public boolean onPositive() {
        editor.saveFile();
        return false;
    }

    @Override
    public boolean onNegative() {
        editor.finish();
        return false;
    }
}
