package com.torrinor.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.torrinor.R;
import com.torrinor.browser.TransferSession;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Other apps hand the app files and text to upload (SEND, SEND_MULTIPLE) or ask it for a file (GET_CONTENT). */
public class ShareToAppTest extends TransferSession {
    /** Signed in from the launcher screen, the other app's intent starts the share screen. */
    private DataUploadActivity receive(Intent intent) throws Exception {
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DataUploadActivity screen = Robolectric.buildActivity(DataUploadActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static DialogFragment dialog(Activity screen, String tag) {
        return (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aPhotoSentFromTheGalleryIsUploadedIntoTheChosenFolder() throws Exception {
        local("DCIM/Camera/beach.jpg", "sand");
        Cursor photos = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, null, null, null);
        photos.moveToFirst();
        Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos.getLong(0));
        photos.close();
        DataUploadActivity screen = receive(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo));
        chooseCloudFolder(dialog(screen, "file_chooser"), "Docs");
        runStartedServices();
        waitFor("the upload", () -> "sand".equals(cloudText("Docs/beach.jpg")));
    }

    @Test
    public void severalFilesSentAreUploadedTogether() throws Exception {
        ArrayList<Uri> files = new ArrayList<>(Arrays.asList(Uri.fromFile(local("a.txt", "alpha")), Uri.fromFile(local("b.txt", "beta"))));
        DataUploadActivity screen = receive(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, files));
        chooseCloudFolder(dialog(screen, "file_chooser"), null);
        runStartedServices();
        waitFor("the uploads", () -> "alpha".equals(cloudText("a.txt")) && "beta".equals(cloudText("b.txt")));
    }

    @Test
    public void aFileSharedWhileTheScreenIsOpenIsUploadedWithTheFirst() throws Exception {
        DataUploadActivity screen = receive(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(local("a.txt", "alpha"))));
        screen.onNewIntent(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(local("b.txt", "beta"))));
        chooseCloudFolder(dialog(screen, "file_chooser"), null);
        runStartedServices();
        waitFor("the uploads", () -> "alpha".equals(cloudText("a.txt")) && "beta".equals(cloudText("b.txt")));
    }

    @Test
    public void sharedTextIsSavedUnderTheNameGivenAndABlankNameIsRefused() throws Exception {
        DataUploadActivity screen = receive(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "buy milk"));
        name(screen, " ");
        assertEquals(screen.getString(R.string.error_blank_name), ShadowToast.getTextOfLatestToast());
        name(screen, "list.txt");
        chooseCloudFolder(dialog(screen, "file_chooser"), null);
        runStartedServices();
        waitFor("the upload", () -> "buy milk".equals(cloudText("list.txt")));
    }

    private static void name(Activity screen, String name) {
        DialogFragment input = dialog(screen, "filename_chooser");
        ((EditText) input.getDialog().findViewById(R.id.input_dialog_edit_text)).setText(name);
        input.getDialog().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getContentReturnsTheChosenFile() throws Exception {
        DataUploadActivity screen = receive(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"));
        tapCloudRow(dialog(screen, "chooser"), "notes.txt");
        waitFor("the file", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        File file = new File(shadowOf(screen).getResultIntent().getData().getPath());
        assertEquals("hello", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
