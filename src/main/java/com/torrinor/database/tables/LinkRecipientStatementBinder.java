package com.torrinor.database.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

/**
 * The linkRecipient table of CopyContentProvider2: the bindings of its insert and update.
 */
public final class LinkRecipientStatementBinder {

	private static final String[] COLUMNS = { "email", "name", "permissions" };

	private LinkRecipientStatementBinder() {
	}

	public static void bindInsert(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, COLUMNS);
	}

	public static void bindUpdate(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, ColumnBinder.withKey(COLUMNS, "email"));
	}
}
