package com.torrinor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torrinor.R;
import com.torrinor.browser.TransferSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The text editor, opened from the file list: a new file, an existing file, leaving with unsaved changes. */
public class TextEditorTest extends TransferSession {
    /** Signed in, with storage allowed, the list's action opens the editor (the device resolves its intent to it). */
    private TextEditorActivity openEditor(Runnable fromList) throws Exception {
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fromList.run();
        Intent[] started = new Intent[1];
        waitFor("the editor", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        TextEditorActivity editor = Robolectric.buildActivity(TextEditorActivity.class, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private TextEditorActivity newFile() throws Exception {
        return openEditor(() -> shadowOf(activity).clickMenuItem(R.id.menu_new_file));
    }

    private static EditText text(TextEditorActivity editor) {
        return (EditText) editor.findViewById(R.id.editor_text);
    }

    @Test
    public void aNewFileIsSavedIntoTheFolderUnderTheNameGiven() throws Exception {
        TextEditorActivity editor = newFile();
        text(editor).setText("milk, eggs");
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment name = (DialogFragment) editor.getFragmentManager().findFragmentByTag("filename_chooser");
        ((EditText) name.getDialog().findViewById(R.id.input_dialog_edit_text)).setText("shopping.txt");
        name.getDialog().findViewById(R.id.btn_positive).performClick();
        waitFor("the save", () -> editor.getString(R.string.uploading).equals(ShadowToast.getTextOfLatestToast()));
        runStartedServices();
        waitFor("the upload", () -> "milk, eggs".equals(cloudText("shopping.txt")));
    }

    @Test
    public void anExistingFileEditedAndSavedReplacesTheCloudFile() throws Exception {
        TextEditorActivity editor = openEditor(() -> tap("notes.txt"));
        assertEquals("hello", text(editor).getText().toString());
        text(editor).setText("hello world");
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        waitFor("the save", editor::isFinishing);
        runStartedServices();
        waitFor("the upload", () -> "hello world".equals(cloudText("notes.txt")));
    }

    @Test
    public void backWithUnsavedChangesAsksAndNoLeavesWithoutSaving() throws Exception {
        TextEditorActivity editor = openEditor(() -> tap("notes.txt"));
        text(editor).setText("draft");
        editor.onBackPressed();
        waitFor("the question", () -> editor.getFragmentManager().findFragmentByTag("upload_file") != null);
        assertFalse(editor.isFinishing());
        DialogFragment ask = (DialogFragment) editor.getFragmentManager().findFragmentByTag("upload_file");
        ask.getDialog().findViewById(R.id.btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        runStartedServices();
        assertEquals("hello", cloudText("notes.txt"));
    }
}
