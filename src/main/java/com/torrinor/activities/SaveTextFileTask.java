/*
 * Writes the editor's text to the local file behind fileUri on a background thread, then decides
 * on the UI thread what to do with the saved file. Local files are uploaded only when someone is
 * logged in and the editor stays open. Cloud files opened from a view link are uploaded and the
 * editor closes; favorite views close without uploading; any other cloud file goes to
 * SettingsStore for upload before closing.
 */
package com.torrinor.activities;

import com.torrinor.core.CopyApplication;
import com.cyroza.common.dialog.ProgressHudDialog;
import com.torrinor.files.SettingsStore;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Saves text file
 */
class SaveTextFileTask extends AsyncTask<Void, Void, Void> {
    final TextEditorActivity editor;
    final ProgressHudDialog progressDialog;
    private boolean saveFailed;

    SaveTextFileTask(TextEditorActivity editor, ProgressHudDialog progressHud) {
        this.editor = editor;
        progressDialog = progressHud;
    }

    protected Void doInBackground(Void... params) {
        editor.textModel.saveCurrentPage();
        // outputFile is kept on the editor because onPostExecute uploads that same path.
        editor.outputFile = new File(editor.fileUri.getPath());
        if (!editor.outputFile.exists()) {
            try {
                editor.outputFile.createNewFile();
            } catch (IOException e) {
            }
        }
        OutputStreamWriter outputStreamWriter = null;
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(editor.outputFile));
            // If opening fails the writer stays null, the loop below writes nothing, and the save
            // is marked as failed so nothing is uploaded.
            outputStreamWriter = new OutputStreamWriter(bos, "UTF-8");
        } catch (IOException e) {
            saveFailed = true;
        }
        ArrayList<String> sb = editor.textModel.getStringBuilder();
        // Each string is written exactly as it is, with nothing added between strings, and is
        // flushed after every write.
        for (String s : sb) {
            try {
                if (outputStreamWriter != null) {
                    outputStreamWriter.write(s);
                    outputStreamWriter.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                saveFailed = true;
                break;
            }
        }
        try {
            if (outputStreamWriter != null) outputStreamWriter.close();
        } catch (IOException e) {
        }
        return null;
    }

    protected void onPostExecute(Void voidVal) {
        if (progressDialog != null) progressDialog.dismiss();
        if (saveFailed) return;
        // The non-cloud branch never finishes the editor; every cloud branch does.
        if(!editor.isCloudFile) {
            if (CopyApplication.getLoginInfo() != null) editor.uploadToCloud();
        } else {
            if (editor.cloudObj.IsViewLink() ) {
                editor.uploadToCloud();
                editor.finish();
                return;
            }
            if (editor.cloudObj.IsViewFavorite()) {
                editor.finish();
                return;
            }
            SettingsStore.getInstance().uploadFile(editor.outputFile.getPath(),
                editor.cloudObj);
            editor.finish();
        }
    }
}
