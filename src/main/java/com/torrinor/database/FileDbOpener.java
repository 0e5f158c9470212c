package com.torrinor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrinor.models.File;
import com.torrinor.models.Revision;
import com.torrinor.models.Transfer;

/**
 * The helper of a file database: the file, file_revision, file_part and transfer tables that
 * FileDatabase and CopyContentProvider read and write.
 */
public class FileDbOpener extends SQLiteOpenHelper {

	public FileDbOpener(Context context, String name) {
		super(context, name, null, 1);
	}

	/** The column list of a file table, for the tables made beside the main one. */
	public static String getFileTableColumnInfo() {
		return File.getTableColumns();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + File.TABLE_NAME + " " + getFileTableColumnInfo());
		db.execSQL("CREATE TABLE " + Revision.TABLE_NAME + " (" + Revision.Column.ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Revision.Column.FILE_ID + " INTEGER, "
				+ Revision.Column.SIZE + " INTEGER, " + Revision.Column.DATE_CREATED + " TEXT, "
				+ Revision.Column.DATE_MODIFIED + " TEXT, " + Revision.Column.REMOVED + " INTEGER, "
				+ Revision.Column.HOSTNAME + " TEXT, " + Revision.Column.USERNAME + " TEXT)");
		db.execSQL("CREATE TABLE file_part (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		db.execSQL("CREATE TABLE " + Transfer.TABLE_NAME + " (" + Transfer.Column._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Transfer.Column.PATH + " TEXT, "
				+ Transfer.Column.NAME + " TEXT, " + Transfer.Column.DESTINATION_PATH + " TEXT, "
				+ Transfer.Column.TYPE + " INTEGER, " + Transfer.Column.STATUS + " INTEGER, "
				+ Transfer.Column.SIZE + " INTEGER, " + Transfer.Column.PROGRESS + " INTEGER, "
				+ Transfer.Column.END_TIME + " INTEGER, " + Transfer.Column.REVISION + " TEXT, "
				+ Transfer.Column.FAIL_COUNT + " INTEGER, " + Transfer.Column.FLAGS + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
