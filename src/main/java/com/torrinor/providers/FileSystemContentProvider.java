/*
 * Read-only content provider that lists one local directory per query. The URI path after its
 * first segment names the directory. Each entry becomes a row holding a 1-based id, name, path,
 * directory flag, modification time and size, sorted with FileNameComparator. Insert, delete and
 * update always throw.
 */
package com.torrinor.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileSystemContentProvider extends ContentProvider {
	private static final String[] DEFAULT_COLUMNS = {
		"_id",
		"name",
		"path",
		"type",
		"modified",
		"size"
	};


	private static Object[] buildRow(File file, long id) {
		Object[] row = new Object[DEFAULT_COLUMNS.length];
		row[0] = id;
		row[1] = file.getName();
		row[2] = file.getPath();
		// 1 marks a directory and 0 marks anything else.
		row[3] = file.isDirectory() ? 1 : 0;
		row[4] = file.lastModified();
		row[5] = file.length();
		return row;
	}

	/**
	 * Drops the first path segment and joins the rest with slashes. For example, segments files,
	 * sdcard, Download give /sdcard/Download, and a URI with one segment or none gives /.
	 */
	private static String pathFromUri(Uri uri) {
		List<String> segments = uri.getPathSegments();
		StringBuilder sb = new StringBuilder();
		for (int n=1; n < segments.size(); ++n) {
			sb.append("/");
			sb.append(segments.get(n));
		}
		if (sb.length() == 0)
			sb.append('/');
		return sb.toString();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor retval = null;
		String path = pathFromUri(uri);
		File file = new File(path);
		// An unreadable or missing path returns a null cursor, while a readable path that is not a
		// directory throws.
		if (file.canRead()) {
			if (!file.isDirectory())
				throw new IllegalArgumentException("Not a directory: "+path);
			File[] files = file.listFiles();
			// listFiles returns null on an I/O error, which also gives a null cursor; an empty
			// directory gives an empty cursor.
			if (files != null) {
				Arrays.sort(files, new FileNameComparator(this));
				MatrixCursor matrixCursor = new MatrixCursor(DEFAULT_COLUMNS, files.length);
				retval = matrixCursor;
				for (int n = 0; n < files.length; ++n) {
					// Ids count from 1 in sorted order, so the third file in sort order gets id 3.
					Object[] row = buildRow(files[n], n+1);
					matrixCursor.addRow(row);
				}
			}
		}
		return retval;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.copy.filesystemfile";
	}

	@Override
	public Uri insert(Uri arg0, ContentValues arg1) {
		throw new UnsupportedOperationException("Read-only Content Provider: "+arg0);
	}

	@Override
	public int delete(Uri arg0, String arg1, String[] arg2) {
		throw new UnsupportedOperationException("Read-only Content Provider: "+arg0);
	}

	@Override
	public int update(Uri arg0, ContentValues arg1, String arg2, String[] arg3) {
		throw new UnsupportedOperationException("Read-only Content Provider: "+arg0);
	}
}
