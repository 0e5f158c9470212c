package com.torrinor.database.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

/**
 * Binds the values of the named columns, in order, to the parameters of a compiled statement.
 */
final class ColumnBinder {

	private ColumnBinder() {
	}

	static void bind(SQLiteStatement statement, ContentValues values, String... columns) {
		statement.clearBindings();
		for (int index = 0; index < columns.length; index++) {
			Object value = values.get(columns[index]);
			if (value == null) {
				statement.bindNull(index + 1);
			} else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
				statement.bindLong(index + 1, ((Number) value).longValue());
			} else if (value instanceof Boolean) {
				statement.bindLong(index + 1, ((Boolean) value).booleanValue() ? 1 : 0);
			} else if (value instanceof Double || value instanceof Float) {
				statement.bindDouble(index + 1, ((Number) value).doubleValue());
			} else if (value instanceof byte[]) {
				statement.bindBlob(index + 1, (byte[]) value);
			} else {
				statement.bindString(index + 1, value.toString());
			}
		}
	}

	/** The columns followed by the key column of an update's WHERE clause. */
	static String[] withKey(String[] columns, String key) {
		String[] all = new String[columns.length + 1];
		System.arraycopy(columns, 0, all, 0, columns.length);
		all[columns.length] = key;
		return all;
	}
}
