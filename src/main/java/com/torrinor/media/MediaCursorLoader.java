/*
 * Loads device images and videos from the MediaStore on a background thread as one merged cursor,
 * newest first within each kind. The loader framework calls loadInBackground, which runs
 * queryCursor, and then deliverResult, which passes through swapCursor. That method keeps one
 * current cursor, hands it out only while the loader is started, and closes the cursor it
 * replaces. A content observer registered on each result forces a reload when either media table
 * changes. onStartLoading, onStopLoading and onReset keep this cursor life cycle in step with the
 * host.
 */
package com.torrinor.media;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torrinor.menu.CloudObjChecks;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Arrays;

public class MediaCursorLoader extends AsyncTaskLoader {
    /**
     * The cursor most recently delivered; this loader owns it and closes it when it is replaced or
     * the loader is reset.
     */
    Cursor cursor;

    final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Video rows carry an extra ARTIST column at index 2, so columns sit at different indexes for
     * the two kinds; look them up by name per row.
     */
    final String[] imageProjection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_MODIFIED
    };

    final String[] videoProjection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.ARTIST,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_MODIFIED
    };

    Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String[] selectionArgs = {CloudObjChecks.getPersonalPath() + "/%"};
    /**
     * Both queries use this order, so each half of the merged cursor is sorted by DATE_MODIFIED,
     * newest first.
     */
    String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    /**
     * A framework observer that calls onContentChanged, which forces a reload while started or
     * marks the content as changed otherwise.
     */
    final Loader.ForceLoadContentObserver observer;

    @Override
    public void deliverResult(Object data) {
        // Every result goes through swapCursor, so the reset, started and close-old rules apply to
        // it.
        swapCursor((Cursor) data);
    }

    @Override
    public Object loadInBackground() {
        return queryCursor();
    }

    @Override
    public void onCanceled(Object data) {
        // A result that arrives after its load was cancelled is closed here, because it is never
        // delivered.
        closeCursor((Cursor) data);
    }

    public MediaCursorLoader(Context context) {
        super(context);
        observer = new Loader.ForceLoadContentObserver();
    }

    public Cursor queryCursor() {
        ContentResolver resolver = getContext().getContentResolver();
        Cursor images = resolver.query(imageUri, imageProjection, null, null, sortOrder);
        Cursor videos = null;
        try {
            videos = resolver.query(videoUri, videoProjection, null, null, sortOrder);

            // Each part is tied to its own table URI, so a change to either table notifies observers
            // on the merged cursor.
            if (null != images) {
                images.setNotificationUri(resolver, imageUri);
            }
            if (null != videos) {
                videos.setNotificationUri(resolver, videoUri);
            }
        } catch (RuntimeException e) {
            closeCursor(images);
            closeCursor(videos);
            throw e;
        }

        // Videos come first, then images.
        MergeCursor merge = new MergeCursor(new Cursor[]{videos, images});

        if (null != merge) {
            // Counting makes the merged cursor run and fill its data now, on the loader thread,
            // rather than later on the UI thread.
            merge.getCount();
            registerObserver(merge, observer);
        }

        return merge;
    }

    /**
     * The observer parameter is not used; the loader's own observer is always the one registered.
     */
    void registerObserver(Cursor cursor, ContentObserver observer) {
        cursor.registerContentObserver(this.observer);
    }

    public void swapCursor(Cursor c) {
        // After reset, an incoming cursor is closed and dropped rather than stored.
        if (isReset()) {
            if (null != c) {
                c.close();
            }
            return;
        }

        Cursor oldCursor = this.cursor;
        this.cursor = c;

        if (isStarted()) {
            super.deliverResult(c);
        }

        // The old cursor is closed only after the new one has been delivered, and never when it is
        // the same object or already closed.
        if (null != oldCursor && oldCursor != c && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached cursor is delivered again at once, so a restarted host sees data without
        // waiting.
        if (null != cursor) {
            swapCursor(cursor);
        }

        // Loads when the content changed while stopped or when nothing has been loaded yet.
        if (takeContentChanged() || null == cursor) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    public void closeCursor(Cursor cursor) {
        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        // The cached cursor is closed and cleared, so the next start queries again.
        super.onReset();

        onStopLoading();

        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }

        cursor = null;
    }

    /**
     * Debug output of the queries and current cursor; selectionArgs is printed but never passed to
     * the queries above.
     */
    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);

        writer.print(prefix);
        writer.print("mUris=");
        writer.println(imageUri);
        writer.println(videoUri);

        writer.print(prefix);
        writer.print("mProjections=");
        writer.println(Arrays.toString(imageProjection));
        writer.println(Arrays.toString(videoProjection));

        writer.print(prefix);
        writer.print(prefix);
        writer.print("mSelectionArgs=");
        writer.println(Arrays.toString(selectionArgs));

        writer.print(prefix);
        writer.print("mSortOrder=");
        writer.println(sortOrder);

        writer.print(prefix);
        writer.print("mCursor=");
        writer.println(cursor);

        writer.print(prefix);
        writer.print("mContentChanged=");
    }
}
