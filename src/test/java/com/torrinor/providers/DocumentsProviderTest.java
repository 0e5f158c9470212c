package com.torrinor.providers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;

import com.torrinor.UserSession;
import com.torrinor.services.WorkerService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The documents provider com.torrinor.documents, as the system's file picker asks it. */
public class DocumentsProviderTest extends UserSession {
    private static final String AUTHORITY = "com.torrinor.documents";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private List<String> column(Uri uri, String name) {
        List<String> values = new ArrayList<>();
        try (Cursor c = resolver.query(uri, null, (Bundle) null, null)) {
            while (c.moveToNext()) values.add(c.getString(c.getColumnIndexOrThrow(name)));
        }
        return values;
    }

    private List<String> children(String documentId) {
        return column(DocumentsContract.buildChildDocumentsUri(AUTHORITY, documentId), Document.COLUMN_DISPLAY_NAME);
    }

    private String read(String documentId) throws Exception {
        Uri uri = DocumentsContract.buildDocumentUri(AUTHORITY, documentId);
        try (ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r"); InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            byte[] b = new byte[100];
            int n = in.read(b);
            return new String(b, 0, Math.max(n, 0), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theRootShowsOnlyOnceSignedIn() throws Exception {
        Uri roots = DocumentsContract.buildRootsUri(AUTHORITY);
        assertEquals(0, column(roots, Root.COLUMN_ROOT_ID).size());
        signedIn();
        assertEquals(Arrays.asList("ann@example.com"), column(roots, Root.COLUMN_SUMMARY));
        assertEquals(Arrays.asList("/file/0"), column(roots, Root.COLUMN_DOCUMENT_ID));
    }

    @Test
    public void theRootAndAFolderListTheirChildren() throws Exception {
        signedIn();
        List<String> root = children("/file/0");
        root.sort(null);
        assertEquals(Arrays.asList("Docs", "notes.txt"), root);
        assertEquals(Arrays.asList("report.txt"), children("/file/0/Docs"));
    }

    @Test
    public void aDocumentReadsBackItsBytesEachTimeItIsOpened() throws Exception {
        signedIn();
        assertEquals("hello", read("/file/0/notes.txt"));
        assertEquals("quarterly numbers", read("/file/0/Docs/report.txt"));
        assertEquals("hello", read("/file/0/notes.txt"));
    }

    @Test
    public void aWrittenDocumentReplacesTheCloudFileKeepingTheOldAsARevision() throws Exception {
        signedIn();
        Uri uri = DocumentsContract.buildDocumentUri(AUTHORITY, "/file/0/notes.txt");
        try (ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "w"); OutputStream out = new FileOutputStream(fd.getFileDescriptor())) {
            out.write("hello again".getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!"com.torrinor.ACTION_UPLOAD".equals(upload.getAction())) upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(WorkerService.class, upload).create().startCommand(0, 1);
        File file = new File(cloud, "users/ann@example.com/files/notes.txt");
        waitFor("the uploaded file", () -> "hello again".equals(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        File[] revisions = new File(cloud, "users/ann@example.com/revisions/notes.txt").listFiles();
        assertEquals(1, revisions.length);
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(revisions[0].toPath()));
    }

    @Test
    public void anUnknownDocumentAnswersNull() throws Exception {
        signedIn();
        assertNull(resolver.query(DocumentsContract.buildDocumentUri(AUTHORITY, "/file/0/nothing.txt"), null, (Bundle) null, null));
    }

    @Test
    public void anUnknownDocumentHasNoThumbnail() throws Exception {
        signedIn();
        Bundle size = new Bundle();
        size.putParcelable(ContentResolver.EXTRA_SIZE, new Point(64, 64));
        try {
            resolver.openTypedAssetFileDescriptor(DocumentsContract.buildDocumentUri(AUTHORITY, "/file/0/nothing.txt"), "image/*", size);
            fail("a thumbnail for a document that is not there");
        } catch (FileNotFoundException expected) {
        }
    }
}
