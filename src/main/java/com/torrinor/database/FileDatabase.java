package com.torrinor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrinor.models.File;
import com.torrinor.models.Revision;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The local copy of the cloud's listing: the "file" table (one row per path, with its parent's
 * id, its loaded/updating flags and a removed mark used while a listing is refreshed) and the
 * "file_revision" table. The search runner keeps its results in a table of its own.
 */
public class FileDatabase {
	private static final HashMap<String, SQLiteOpenHelper> sHelpers = new HashMap<String, SQLiteOpenHelper>();

	public static class Sort {
		public static String getAlphaSort() {
			return File.TYPE + " ASC, " + File.NAME + " COLLATE NOCASE ASC";
		}
	}

	private final SQLiteDatabase mDb;
	private final String mTable;

	public FileDatabase(Context context) {
		this(context, "file.db", File.TABLE_NAME, false);
	}

	public FileDatabase(Context context, String dbName, String table, boolean temp) {
		mTable = table;
		mDb = helper(context.getApplicationContext(), dbName).getWritableDatabase();
		mDb.execSQL("CREATE " + (temp ? "TEMP " : "") + "TABLE IF NOT EXISTS \"" + table + "\" "
				+ File.getTableColumns());
	}

	private static synchronized SQLiteOpenHelper helper(Context context, String dbName) {
		SQLiteOpenHelper helper = sHelpers.get(dbName);
		if (helper == null) {
			helper = new FileDbOpener(context, dbName);
			sHelpers.put(dbName, helper);
		}
		return helper;
	}

	/** All rows of the table, by name. */
	public Cursor query(String[] columns) {
		return mDb.query(table(), columns, null, null, null, null, File.NAME);
	}

	private String table() {
		return "\"" + mTable + "\"";
	}

	/** The row of path, or a File with id 0 holding only the path when there is none. */
	public File FindFileByPath(String path) {
		Cursor c = mDb.query(table(), null, File.PATH + "=?", new String[] { path }, null, null, null);
		try {
			if (c.moveToFirst())
				return new File(c);
		} finally {
			c.close();
		}
		File file = new File();
		file.mPath = path;
		return file;
	}

	public void AddFile(File file) {
		AddFile(file, true);
	}

	/** Inserts file or replaces the row of its path; its parent is the row of the parent path. */
	public void AddFile(File file, boolean withParent) {
		long parentId = 0;
		int slash = file.mPath.lastIndexOf('/');
		if (withParent && slash >= 0)
			parentId = FindFileByPath(slash == 0 ? "/" : file.mPath.substring(0, slash)).mId;
		add(file, parentId);
	}

	private void add(File file, long parentId) {
		ContentValues cv = file.getContentValues();
		cv.put(File.REMOVED, 0);
		cv.put(File.PARENT_ID, parentId);
		File old = FindFileByPath(file.mPath);
		if (old.mId != 0) {
			cv.put(File.LOADED, old.mIsLoaded);
			cv.put(File.UPDATING, old.mIsUpdating);
			mDb.update(table(), cv, File.ID + "=?", new String[] { Long.toString(old.mId) });
			file.mId = old.mId;
		} else {
			file.mId = mDb.insert(table(), null, cv);
		}
	}

	/** Adds a folder row for path and returns it. */
	public File AddFilePath(String path) {
		File file = new File();
		file.mPath = path;
		file.mName = path.substring(path.lastIndexOf('/') + 1);
		file.mType = 1;
		AddFile(file);
		return FindFileByPath(path);
	}

	public void RemoveFile(File file) {
		mDb.delete(table(), File.PATH + "=? OR " + File.PATH + " LIKE ?",
				new String[] { file.mPath, file.mPath + "/%" });
	}

	public void bulkAddFile(ArrayList<File> files, File parent) {
		mDb.beginTransaction();
		try {
			for (File file : files) {
				if (parent != null && file.mPath.equals(parent.mPath))
					continue;
				add(file, parent == null ? 0 : parent.mId);
			}
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	}

	public void MarkFileChildrenRemoved(File file, boolean recursive, boolean removed) {
		ContentValues cv = new ContentValues();
		cv.put(File.REMOVED, removed ? 1 : 0);
		if (recursive)
			mDb.update(table(), cv, File.PATH + " LIKE ?", new String[] { file.mPath + "/%" });
		else
			mDb.update(table(), cv, File.PARENT_ID + "=?", new String[] { Long.toString(file.mId) });
	}

	public void markAllFilesRemoved(boolean removed) {
		ContentValues cv = new ContentValues();
		cv.put(File.REMOVED, removed ? 1 : 0);
		mDb.update(table(), cv, null, null);
	}

	public void removeMarkedFileChildren() {
		mDb.delete(table(), File.REMOVED + "=1", null);
	}

	public void setFileUpdating(File file, boolean updating, boolean loaded) {
		ContentValues cv = new ContentValues();
		cv.put(File.UPDATING, updating ? 1 : 0);
		cv.put(File.LOADED, loaded ? 1 : 0);
		mDb.update(table(), cv, File.ID + "=?", new String[] { Long.toString(file.mId) });
		file.mIsUpdating = updating ? 1 : 0;
		file.mIsLoaded = loaded ? 1 : 0;
	}

	public void clearStatusFlags() throws IOException {
		ContentValues cv = new ContentValues();
		cv.put(File.UPDATING, 0);
		mDb.update(table(), cv, null, null);
	}

	/** Stores the revisions listed with listed as those of file's row. */
	public void bulkAddRevision(File listed, File file) {
		mDb.beginTransaction();
		try {
			for (Revision revision : listed.mRevisions)
				mDb.insert(Revision.TABLE_NAME, null, revision.getContentValues(file));
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	}

	public void markRevisionsRemovedForFileId(File file, boolean removed) {
		ContentValues cv = new ContentValues();
		cv.put(Revision.Column.REMOVED, removed ? 1 : 0);
		mDb.update(Revision.TABLE_NAME, cv, Revision.Column.FILE_ID + "=?",
				new String[] { Long.toString(file.mId) });
	}

	public void removeMarkedRevisions(File file) {
		mDb.delete(Revision.TABLE_NAME, Revision.Column.FILE_ID + "=? AND " + Revision.Column.REMOVED + "=1",
				new String[] { Long.toString(file.mId) });
	}
}
