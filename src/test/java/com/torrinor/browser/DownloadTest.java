package com.torrinor.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.torrinor.R;
import com.torrinor.menu.CloudObjChecks;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Downloads from the file list, from the launcher screen. */
public class DownloadTest extends TransferSession {
    private static String local(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** Signed in, with storage allowed, picks the action for notes.txt from the list's action mode. */
    private void notesAction(int action) throws Exception {
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        longPress("notes.txt");
        listAction(action);
    }

    @Test
    public void downloadWritesTheFileToTheDownloadFolderAndNotifies() throws Exception {
        notesAction(R.id.download);
        runStartedServices();
        File copy = new File(CloudObjChecks.getDownloadPath(), "notes.txt");
        waitFor("the download", () -> "hello".equals(local(copy)));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(notifications).getNotification(55555) != null);
        assertEquals(activity.getString(R.string.downloading_complete) + ".",
                shadowOf(shadowOf(notifications).getNotification(55555)).getContentTitle());
    }

    @Test
    public void downloadToANewLocalFolder() throws Exception {
        notesAction(R.id.download_to);
        FileBrowserFragment chooser = (FileBrowserFragment) activity.getFragmentManager().findFragmentByTag("download_dialog");
        View dialog = chooser.getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.create_folder_dialog).performClick();
        ((EditText) dialog.findViewById(R.id.newFolderNameEditText_dialog)).setText("Trip");
        dialog.findViewById(R.id.newFolderConfirm_dialog).performClick();
        waitFor("the new folder", () -> position(chooser.listView, "Trip") >= 0);
        tapRow(chooser.listView, "Trip");
        dialog.findViewById(R.id.btn_positive).performClick();
        runStartedServices();
        File copy = new File(CloudObjChecks.getDownloadPath(), "Trip/notes.txt");
        waitFor("the download", () -> "hello".equals(local(copy)));
    }
}
