/*
 * Decides off the UI thread whether the editor's text still matches the lines it was loaded with,
 * then either closes the editor or asks whether to save. The background step compares the text
 * model line by line against the editor's originalLines. onPostExecute runs on the UI thread with
 * that result: it hides the progress HUD and, when something changed, shows a confirmation dialog
 * wired to UnsavedChangesDialogListener, which reads this task's fields.
 */
package com.torrinor.activities;

import com.torrinor.R;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.ConfirmationDialogBuilder;
import com.cyroza.common.dialog.ProgressHudDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Checks if contents of the file have changed
 */
class UnsavedChangesCheckTask extends AsyncTask<Void, Void, Boolean> {
    final TextEditorActivity editor;
    final ProgressHudDialog progressDialog;
    /**
     * Read only by the dialog listener: when true, declining to save also closes the editor.
     */
    final boolean finishOnSave;

    UnsavedChangesCheckTask(TextEditorActivity editor,
        ProgressHudDialog progressHud, boolean finish) {
        this.editor = editor;
        progressDialog = progressHud;
        finishOnSave = finish;
    }

    protected Boolean doInBackground(Void... params) {
        editor.textModel.saveCurrentPage();
        ArrayList<String> sb = editor.textModel.getStringBuilder();
        // A different line count means the text changed; an equal count still needs every line
        // compared, and the first mismatch returns false.
        if (editor.originalLines.size() == sb.size()) {
            for (int x = 0; x < editor.originalLines.size(); x++) {
                if (!sb.get(x).equals(editor.originalLines.get(x))) return false;
            }
            return true;
        }
        return false;
    }

    protected void onPostExecute(Boolean contentUnchanged) {
        if (progressDialog != null) progressDialog.dismiss();
        // Unchanged text closes the editor whatever finishOnSave says.
        if (contentUnchanged) editor.finish();
        else {
            ConfirmationDialog saveChanges = new ConfirmationDialogBuilder(
                editor.getString(R.string.save_changes),
                editor.getString(R.string.would_you_like_to_save_changes))
                    .setNeutralText(editor.getString(R.string.cancel))
                    .setNegativeText(editor.getString(R.string.no))
                    .build();
            saveChanges.setListener(new UnsavedChangesDialogListener(this));
            saveChanges.show(editor.getFragmentManager(), "upload_file");
        }
    }
}
