package com.torrinor.database.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

/**
 * The link table of CopyContentProvider2: its order and the bindings of its insert and update.
 */
public final class LinkStatementBinder {

	public static final String defaultSortOrder = "dateCreated DESC";

	private static final String[] COLUMNS = { "token", "name", "url", "creatorId", "companyId", "dateInvited", "dateCreated", "expiration", "public", "senderName", "senderEmail", "referenceCount", "objectCount", "status", "permissions", "syncing" };

	private LinkStatementBinder() {
	}

	public static void bindInsert(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, COLUMNS);
	}

	public static void bindUpdate(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, ColumnBinder.withKey(COLUMNS, "token"));
	}
}
