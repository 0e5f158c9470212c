package com.torrinor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The preview, from the file list: images paged, marked, deleted; a PDF opened and its pages turned. */
public class PreviewActivityTest extends UserSession {
    private PreviewActivity preview;

    /** Opens the screen that the list started. */
    private void openPreview() {
        preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a PDF in the list and opens the preview on it once it is downloaded. */
    private void openPdf(String name, String content) throws Exception {
        write("users/ann@example.com/files/" + name, content);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signedIn();
        waitFor("the PDF", () -> listed().contains(name));
        tap(name);
        waitFor("the download", () -> shadowOf(activity).peekNextStartedActivity() != null);
        openPreview();
    }

    private String title() {
        return ((TextView) preview.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString();
    }

    private void image(String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        File f = new File(cloud, "users/ann@example.com/files/" + path);
        Files.write(f.toPath(), png.toByteArray());
    }

    private DialogFragment previewDialog(String tag) {
        return (DialogFragment) preview.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void imagesArePagedMarkedAndDeleted() throws Exception {
        image("alpha.png");
        image("beta.jpg");
        signedIn();
        tap("alpha.png");
        openPreview();
        waitFor("the first image", () -> title().equals("alpha.png") && preview.viewPager.isShown());
        assertEquals(2, preview.pagerAdapter.getRealCount());

        preview.viewPager.setCurrentItem(preview.viewPager.getCurrentItem() + 1);
        waitFor("the next image", () -> title().equals("beta.jpg"));

        shadowOf(preview).clickMenuItem(R.id.menu_favorite);
        File favorites = new File(cloud, "users/ann@example.com/favorites");
        waitFor("the favourite", () -> favorites.exists() && new String(Files.readAllBytes(favorites.toPath())).contains("beta.jpg"));

        File beta = new File(cloud, "users/ann@example.com/files/beta.jpg");
        shadowOf(preview).clickMenuItem(R.id.menu_delete);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("beta.jpg will no longer be available.",
                ((TextView) previewDialog("delete confirmation").getView().findViewById(R.id.message)).getText().toString());
        previewDialog("delete confirmation").getView().findViewById(R.id.btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(beta.exists());

        shadowOf(preview).clickMenuItem(R.id.menu_delete);
        shadowOf(Looper.getMainLooper()).idle();
        previewDialog("delete confirmation").getView().findViewById(R.id.btn_positive).performClick();
        waitFor("the delete", () -> !beta.exists() && preview.pagerAdapter.getRealCount() == 1);
        waitFor("the remaining image", () -> title().equals("alpha.png"));
        assertFalse(preview.isFinishing());
    }

    @Test
    public void deletingTheOnlyImageClosesThePreview() throws Exception {
        image("alpha.png");
        signedIn();
        tap("alpha.png");
        openPreview();
        waitFor("the image", () -> title().equals("alpha.png"));
        shadowOf(preview).clickMenuItem(R.id.menu_delete);
        shadowOf(Looper.getMainLooper()).idle();
        previewDialog("delete confirmation").getView().findViewById(R.id.btn_positive).performClick();
        waitFor("the preview to close", () -> preview.isFinishing());
        assertFalse(new File(cloud, "users/ann@example.com/files/alpha.png").exists());
    }

    @Test
    public void aPdfShowsItsPageThumbnailAndTurnsPages() throws Exception {
        openPdf("two.pdf", "%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 >> endobj\n"
                + "2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n%%EOF\n");
        assertEquals("two.pdf (1 / 2)", title());
        waitFor("the page thumbnail", () -> preview.previewImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.previewImage.getDrawable()).getBitmap().getPixel(0, 0) == Color.WHITE);

        SeekBar bar = preview.seekBar;
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(1, preview.readerView.getDisplayedViewIndex());
        assertEquals("two.pdf (2 / 2)", title());
    }

    @Test
    public void aPdfIsDeletedFromItsPreview() throws Exception {
        openPdf("one.pdf", "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n");
        shadowOf(preview).clickMenuItem(R.id.menu_delete);
        shadowOf(Looper.getMainLooper()).idle();
        previewDialog("delete confirmation").getView().findViewById(R.id.btn_positive).performClick();
        File pdf = new File(cloud, "users/ann@example.com/files/one.pdf");
        waitFor("the delete", () -> !pdf.exists());
    }

    @Test
    public void aBrokenPdfShowsTheToastAndNoPreview() throws Exception {
        openPdf("broken.pdf", "not a document");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There seems to be an issue with opening this file"));
        assertNull(preview.readerView);
    }
}
