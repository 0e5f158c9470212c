package com.torrinor.database.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

/**
 * The revision table of CopyContentProvider2: the bindings of its insert and update.
 */
public final class RevisionStatementBinder {

	private static final String[] COLUMNS = { "revisionId", "path", "dateCreated", "creator", "size", "latest" };

	private RevisionStatementBinder() {
	}

	public static void bindInsert(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, COLUMNS);
	}

	public static void bindUpdate(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, ColumnBinder.withKey(COLUMNS, "revisionId"));
	}
}
