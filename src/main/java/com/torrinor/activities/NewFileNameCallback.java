/*
 * Takes the name typed into the file-name dialog and creates an empty file of that name in the
 * temp folder under the app's external files directory. It then points the editor's fileUri at
 * that file and saves. An invalid name or a failed create reopens the name dialog with a toast,
 * and cancelling the dialog closes the editor.
 */
package com.torrinor.activities;

import android.net.Uri;
import android.os.Bundle;

import com.torrinor.R;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.InputDialogListener;
import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * Callback for file name
 */
class NewFileNameCallback implements InputDialogListener {
    final TextEditorActivity editor;

    NewFileNameCallback(TextEditorActivity editorActivity) {
        editor = editorActivity;
    }

    @Override
    public void onConfirmed(Bundle args) {
        String name = args.getString("com.torrinor.dialogs.InputDialog.INPUT_DATA");
        if(ClipboardUtils.isValidFileName(name)) {
            File dir = new File(CopyApplication.getAppContext()
                .getExternalFilesDir(null) + "/temp");
            File fileToWrite = new File(dir, name);
            try {
                fileToWrite.createNewFile();
                // fileUri is set only once createNewFile has returned, and before saveToNewFile
                // runs.
                editor.fileUri = Uri.fromFile(fileToWrite);
                editor.saveToNewFile();
            } catch (IOException e) {
                ToastUtils.showToastResource(R.string.error_has_occured);
                editor.showFileNameDialog();
            }
        } else {
            editor.showFileNameDialog();
            ToastUtils.showToastResource(R.string.file_not_valid);
        }
    }

    @Override
    public void onCancelled() {
        editor.finish();
    }
}
