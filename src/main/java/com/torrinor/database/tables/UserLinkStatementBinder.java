package com.torrinor.database.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

/**
 * The userLink table of CopyContentProvider2 (who receives a link); its URI is that of the recipients of a link.
 */
public final class UserLinkStatementBinder {

	public static final Uri contentUri = Uri.parse("content://com.torrinor.providers.CopyContentProvider/associatedRecipients");

	private static final String[] COLUMNS = { "email", "token" };

	private UserLinkStatementBinder() {
	}

	public static void bindInsert(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, COLUMNS);
	}
}
