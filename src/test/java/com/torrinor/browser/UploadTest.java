package com.torrinor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.torrinor.R;
import com.torrinor.activities.UploadActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Uploads from the list's upload picker, from the launcher screen. */
public class UploadTest extends TransferSession {
    private UploadActivity openPicker() throws Exception {
        return pickerController().get();
    }

    private ActivityController<UploadActivity> pickerController() throws Exception {
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.menu_upload);
        return Robolectric.buildActivity(UploadActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    /** Opens the Files tab and waits for the local file or folder to be listed. */
    private ListView filesTab(UploadActivity picker, String name) throws Exception {
        // Robolectric's TabHost draws no tab indicators; the tab is picked as a tap on it would.
        ((TabHost) picker.findViewById(android.R.id.tabhost)).setCurrentTabByTag("FILES");
        return waitForRow(picker, name);
    }

    private ListView waitForRow(UploadActivity picker, String name) throws Exception {
        waitFor(name, () -> files(picker) != null && position(files(picker).listView, name) >= 0);
        return files(picker).listView;
    }

    private static FileBrowserFragment files(UploadActivity picker) {
        return (FileBrowserFragment) picker.getFragmentManager().findFragmentByTag("FILES");
    }

    /** The Files tab's upload action, then yes in the confirmation, then the transfer. */
    private void uploadChecked(UploadActivity picker) throws Exception {
        files(picker).actionMode.getMenu()
                .performIdentifierAction(R.id.upload, 0);
        confirm(picker, "upload_confirmation");
        runStartedServices();
    }

    @Test
    public void allInTheFilesTabUploadsEveryFileOfTheFolderIntoTheChosenFolder() throws Exception {
        local("Notes/a.txt", "alpha");
        local("Notes/b.txt", "beta");
        UploadActivity picker = openPicker();
        picker.findViewById(R.id.title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooseCloudFolder(((UploadPagerFragment) picker.getFragmentManager().findFragmentByTag("upload_pager")).folderPicker, "Docs");
        tapRow(filesTab(picker, "Notes"), "Notes");
        ListView files = waitForRow(picker, "b.txt");
        tapRow(files, "a.txt");
        picker.findViewById(R.id.menu_select_all).performClick();
        assertEquals(2, files.getCheckedItemCount());
        assertEquals("2", files(picker).actionMode.getTitle().toString());
        uploadChecked(picker);
        waitFor("the uploads", () -> "alpha".equals(cloudText("Docs/a.txt")) && "beta".equals(cloudText("Docs/b.txt")));
    }

    @Test
    public void theFilesTabShowsItsNamesOnADarkerBackground() throws Exception {
        local("notes.txt", "hello again");
        ListView files = filesTab(openPicker(), "notes.txt");
        TextView name = (TextView) files.getChildAt(position(files, "notes.txt") - files.getFirstVisiblePosition()).findViewById(R.id.name);
        View behind = name;
        while (!(behind.getBackground() instanceof ColorDrawable)) behind = (View) behind.getParent();
        assertEquals(Color.WHITE, name.getCurrentTextColor());
        assertTrue(Color.luminance(((ColorDrawable) behind.getBackground()).getColor()) < 0.5f);
    }

    @Test
    public void uploadingOverAnExistingNameKeepsTheOldFileAsARevision() throws Exception {
        local("notes.txt", "hello again");
        UploadActivity picker = openPicker();
        tapRow(filesTab(picker, "notes.txt"), "notes.txt");
        uploadChecked(picker);
        waitFor("the upload", () -> "hello again".equals(cloudText("notes.txt")));
        File[] revisions = new File(cloud, "users/ann@example.com/revisions/notes.txt").listFiles();
        assertEquals(1, revisions.length);
        assertEquals("hello", new String(Files.readAllBytes(revisions[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aRunningUploadShowsAProgressBarAndCancellingItLeavesNothingInTheCloud() throws Exception {
        local("big.bin", String.join("", Collections.nCopies(1 << 19, "x")));
        System.setProperty("copyswig.rate", "32768");
        try {
            UploadActivity picker = openPicker();
            tapRow(filesTab(picker, "big.bin"), "big.bin");
            uploadChecked(picker);
            NotificationManager notes = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // An earlier test's finished uploads may still hold the notification: wait for the running one.
            waitFor("the running upload's progress bar", () -> listed().contains("big.bin") && shadowOf(notes).getNotification(55554) != null
                    && shadowOf(shadowOf(notes).getNotification(55554)).isIndeterminate());
            rowMenu("big.bin", R.string.cancel_transfer);
            runStartedServices();
            waitFor("the cancel", () -> !listed().contains("big.bin"));
        } finally {
            System.clearProperty("copyswig.rate");
        }
        assertNull(cloudText("big.bin"));
    }

    @Test
    public void theMediaTabUploadsAPhotoFromTheMediaStore() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/beach.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "sand".getBytes(StandardCharsets.UTF_8));
        UploadActivity picker = openPicker();
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        waitFor("the photo", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.getChildAt(0).performClick();
        MediaBrowserFragment media = (MediaBrowserFragment) picker.getFragmentManager().findFragmentByTag("MEDIA");
        media.actionMode.getMenu().performIdentifierAction(R.id.upload, 0);
        confirm(picker, "upload_confirmation");
        runStartedServices();
        waitFor("the upload", () -> "sand".equals(cloudText("beach.jpg")));
    }

    @Test
    public void theScreenTurnsWhileAPhotoIsPickedInTheMediaTab() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/beach.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "sand".getBytes(StandardCharsets.UTF_8));
        ActivityController<UploadActivity> picker = pickerController();
        GridView grid = (GridView) picker.get().findViewById(R.id.gridview);
        waitFor("the photo", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.getChildAt(0).performClick();
        picker.recreate();
        assertNotNull(picker.get().getFragmentManager().findFragmentByTag("MEDIA"));
    }

    @Test
    public void thePhotoButtonUploadsTheCamerasPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UploadActivity picker = openPicker();
        picker.findViewById(R.id.menu_take_photo).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = picker.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write("smile".getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        runStartedServices();
        File files = new File(cloud, "users/ann@example.com/files");
        waitFor("the upload", () -> {
            String[] photos = files.list((dir, name) -> name.startsWith("CopyIMG") && name.endsWith(".jpg"));
            return photos.length == 1 && "smile".equals(cloudText(photos[0]));
        });
    }

    @Test
    public void oneBackInASubfolderOfTheFolderChooserGoesUpOneLevel() throws Exception {
        write("users/ann@example.com/files/Docs/Sub/x.txt", "x");
        UploadActivity picker = openPicker();
        picker.findViewById(R.id.title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = ((UploadPagerFragment) picker.getFragmentManager().findFragmentByTag("upload_pager")).folderPicker;
        tapCloudRow(chooser, "Docs");
        tapCloudRow(chooser, "Sub");
        ListView rows = (ListView) chooser.getDialog().findViewById(android.R.id.list);
        waitFor("x.txt", () -> texts(rows).contains("x.txt"));
        chooser.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chooser.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor("Docs again", () -> texts(rows).contains("report.txt"));
    }
}
