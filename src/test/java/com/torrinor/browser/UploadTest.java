package com.torrinor.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.widget.GridView;

import com.torrinor.R;
import com.torrinor.activities.UploadActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Uploads from the list's upload picker, from the launcher screen. */
public class UploadTest extends TransferSession {
    private UploadActivity openPicker() throws Exception {
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.menu_upload);
        return Robolectric.buildActivity(UploadActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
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
}
