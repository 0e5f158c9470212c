package com.torrinor.database.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

/**
 * The transfer table of CopyContentProvider2: its URI and the binding of its insert.
 */
public final class TransferContract {

	public static final Uri contentUri = Uri.parse("content://com.torrinor.providers.CopyContentProvider/transfers");

	private static final String[] COLUMNS = { "name", "path", "dest_path", "type", "status", "size", "progress", "end_time", "revision_id", "fail_count", "flags", "file_type", "parent_id", "no_of_files" };

	private TransferContract() {
	}

	public static void bindInsert(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, COLUMNS);
	}
}
