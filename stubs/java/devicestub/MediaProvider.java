/*
 * Stand-in for the device's media store (MediaStore, authority "media"), which Robolectric's device lacks: the images
 * and videos are the files under the device's external storage, found by their extension at each query, with the
 * columns the app reads (_id, _data, _display_name, mime_type, date_modified in seconds, size, artist for videos).
 * Android/data and Android/obb are left out. The internal volumes hold nothing. A row's id stays the same for its path
 * while the provider lives; the "scan_file" call answers a file's row Uri, and a row's Uri opens its file. It makes no
 * thumbnails. Host code registers it (AppStart.device).
 */
package devicestub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private static final String[] IMAGES = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
            "webp", "image/webp", "bmp", "image/bmp", "heic", "image/heic"};
    private static final String[] VIDEOS = {"mp4", "video/mp4", "3gp", "video/3gpp", "webm", "video/webm", "mkv",
            "video/x-matroska", "mov", "video/quicktime"};
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.SIZE, MediaStore.Video.VideoColumns.ARTIST};

    private final Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The MIME types of the kind the uri names (images or videos of the external volume), else null. */
    private static String[] kind(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !"external".equals(segments.get(0)) || !"media".equals(segments.get(2))) return null;
        return "images".equals(segments.get(1)) ? IMAGES : "video".equals(segments.get(1)) ? VIDEOS : null;
    }

    private static String mimeType(String[] kind, File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (int i = 0; i < kind.length; i += 2) {
            if (kind[i].equals(extension)) return kind[i + 1];
        }
        return null;
    }

    private synchronized long id(File file) {
        Long id = ids.get(file.getPath());
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(file.getPath(), id);
        }
        return id;
    }

    private void collect(File dir, String[] kind, List<Object[]> rows) {
        File[] children = dir.listFiles();
        if (children == null) return;
        boolean android = dir.equals(new File(Environment.getExternalStorageDirectory(), "Android"));
        for (File f : children) {
            if (android && (f.getName().equals("data") || f.getName().equals("obb"))) continue;
            if (f.isDirectory()) {
                collect(f, kind, rows);
            } else if (mimeType(kind, f) != null) {
                rows.add(new Object[]{id(f), f.getPath(), f.getName(), mimeType(kind, f), f.lastModified() / 1000,
                        f.length(), kind == VIDEOS ? "<unknown>" : null});
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] kind = kind(uri);
        String[] columns = projection != null ? projection : kind == VIDEOS ? COLUMNS : Arrays.copyOf(COLUMNS, 6);
        MatrixCursor cursor = new MatrixCursor(columns);
        if (kind == null) return cursor;
        List<Object[]> rows = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), kind, rows);
        if (uri.getPathSegments().size() > 3) {
            long wanted = ContentUris.parseId(uri);
            rows.removeIf(row -> (Long) row[0] != wanted);
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            int column = Arrays.asList(COLUMNS).indexOf(order[0]);
            if (column >= 0) {
                rows.sort((a, b) -> ((Comparable<Object>) a[column]).compareTo(b[column]));
                if (order.length > 1 && order[1].equalsIgnoreCase("DESC")) Collections.reverse(rows);
            }
        }
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                int column = Arrays.asList(COLUMNS).indexOf(columns[i]);
                values[i] = column >= 0 ? row[column] : null;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) return null;
        File file = new File(arg);
        Uri table = mimeType(VIDEOS, file) != null ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : mimeType(IMAGES, file) != null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(table, id(file)));
        return out;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long wanted = ContentUris.parseId(uri);
        for (Map.Entry<String, Long> e : ids.entrySet()) {
            if (e.getValue() == wanted) return ParcelFileDescriptor.open(new File(e.getKey()), ParcelFileDescriptor.parseMode(mode));
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the stand-in media store lists the files on external storage");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the stand-in media store lists the files on external storage");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the stand-in media store lists the files on external storage");
    }
}
