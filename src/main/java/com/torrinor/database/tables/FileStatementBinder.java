package com.torrinor.database.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.torrinor.prefs.sort.SortPrefs;

/**
 * The file table of CopyContentProvider2: its URI, order and the bindings of its insert and update.
 */
public final class FileStatementBinder {

	public static final Uri contentUri = Uri.parse("content://com.torrinor.providers.CopyContentProvider/files");

	public static final String defaultSortOrder = SortPrefs.getDefault(true);

	private static final String[] COLUMNS = { "objectId", "fileId", "companyId", "path", "name", "dateCreated",
			"dateModified", "type", "size", "parentId", "shareId", "thumbnail" };

	private FileStatementBinder() {
	}

	public static void bindInsert(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, COLUMNS);
	}

	public static void bindUpdate(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, ColumnBinder.withKey(COLUMNS, "path"));
	}
}
