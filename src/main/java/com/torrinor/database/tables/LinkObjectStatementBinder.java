package com.torrinor.database.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

/**
 * The linkObject table of CopyContentProvider2 (the objects of a link): the bindings of its insert and update.
 */
public final class LinkObjectStatementBinder {

	private static final String[] COLUMNS = { "parentId", "linkId", "objectAvailable", "revisionId", "mimeType", "name", "thumbnail", "thumbnailUrl", "path", "type", "url", "size" };

	private LinkObjectStatementBinder() {
	}

	public static void bindInsert(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, COLUMNS);
	}

	public static void bindUpdate(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, ColumnBinder.withKey(COLUMNS, "url"));
	}
}
