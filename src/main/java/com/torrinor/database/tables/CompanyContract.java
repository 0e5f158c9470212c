package com.torrinor.database.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

/**
 * The company table of CopyContentProvider2: its URI and the bindings of its insert and update.
 */
public final class CompanyContract {

	public static final Uri contentUri = Uri.parse("content://com.torrinor.providers.CopyContentProvider/companies");

	private static final String[] COLUMNS = { "defaultPath", "companyId", "userRole", "userPath", "companyName" };

	private CompanyContract() {
	}

	public static void bindInsert(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, COLUMNS);
	}

	public static void bindUpdate(SQLiteStatement statement, ContentValues values) {
		ColumnBinder.bind(statement, values, ColumnBinder.withKey(COLUMNS, "companyId"));
	}
}
