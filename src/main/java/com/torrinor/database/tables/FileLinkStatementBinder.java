package com.torrinor.database.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

/**
 * The fileLink table of CopyContentProvider2 (which links hold a path); its URI is that of the links of a path.
 */
public final class FileLinkStatementBinder {

	public static final Uri contentUri = Uri.parse("content://com.torrinor.providers.CopyContentProvider/associatedLinks");

	private static final String[] COLUMNS = { "path", "token" };

	private FileLinkStatementBinder() {
	}

	public static void bindInsert(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, COLUMNS);
	}
}
