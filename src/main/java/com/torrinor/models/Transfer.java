/*
 * Models a queued upload or download as a row of the transfer table. It tracks paths, status, size
 * and progress, end time, revision, failure count and flags. New transfers start as STATUS_NEW
 * with zero size and progress, and stored ones are rebuilt from a Cursor by column name. Writing
 * goes through getContentValues, whose eleven values bindToSQLiteStatement binds in the column
 * order of getInsertSqlStatement. Those three methods must therefore list the same columns in the
 * same order.
 */
package com.torrinor.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;

public class Transfer {

	public static final String TABLE_NAME = "transfer";

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.torrinor.providers.CopyContentProvider/transfers");

	/**
	 * Status codes run from 1 to 6, so 0, the default of an unset int, matches none of them.
	 */
	public static final int STATUS_NEW = 1;
	public static final int STATUS_TRANSFERRING = 2;
	public static final int STATUS_FINISHED = 3;
	public static final int STATUS_FAILED = 4;
	public static final int STATUS_CANCELLED = 5;
	public static final int STATUS_WIFI_ONLY = 6;

	/**
	 * Type codes 0 to 2; getTypeString maps both TYPE_UPLOAD and TYPE_WIFI_ONLY to upload.
	 */
	public static final int TYPE_DOWNLOAD = 0;
	public static final int TYPE_UPLOAD = 1;
	public static final int TYPE_WIFI_ONLY = 2;

	private long mId;

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}


	private String mName;

	private String mPath;

	private String mDestinationPath;

	private int mType;

	private int mStatus;

	private long mSize;

	private long mProgress;

	private long mDateEnded;

	private int mFailCount;

	private int mFlags;

	/**
	 * Starts empty so that a transfer built without a revision still binds a non-null string at
	 * position 9. A cursor or the five-argument constructor can replace it with null.
	 */
	private String mRevision = "";

	/**
	 * Fields are matched by column name, so any projection works. A column absent from the cursor
	 * leaves its field at the default, for example 0 for status, fail count and flags.
	 */
	public Transfer(Cursor cur) {
		for (int i = 0; i < cur.getColumnCount(); i++) {
			final String columnName = cur.getColumnName(i);
			if (columnName.equals(Column.PATH)) {
				this.mPath = cur.getString(i);
			} else if (columnName.equals(Column.NAME)) {
				this.mName = cur.getString(i);
			} else if (columnName.equals(Column.DESTINATION_PATH)) {
				this.mDestinationPath = cur.getString(i);
			} else if (columnName.equals(Column.TYPE)) {
				this.mType = cur.getInt(i);
			} else if (columnName.equals(Column.STATUS)) {
				this.mStatus = cur.getInt(i);
			} else if (columnName.equals(Column.SIZE)) {
				this.mSize = cur.getLong(i);
			} else if (columnName.equals(Column.PROGRESS)) {
				this.mProgress = cur.getLong(i);
			} else if (columnName.equals(Column._ID)) {
				this.mId = cur.getLong(i);
			} else if (columnName.equals(Column.END_TIME)) {
				this.mDateEnded = cur.getLong(i);
			} else if (columnName.equals(Column.REVISION)) {
				this.mRevision = cur.getString(i);
			} else if (columnName.equals(Column.FAIL_COUNT)) {
				this.mFailCount = cur.getInt(i);
			} else if (columnName.equals(Column.FLAGS)) {
				this.mFlags = cur.getInt(i);
			}
		}
	}

	/**
	 * End time, fail count and flags stay 0, and the revision stays an empty string.
	 */
	public Transfer(String path, String destination, int type, String name) {
		setPath(path);
		setDestinationPath(destination);
		setType(type);
		setStatus(STATUS_NEW);
		setSize(0);
		setProgress(0);
		setName(name);
	}

	/**
	 * Passing a null revision here overrides the empty default and will make the later bind at
	 * position 9 throw.
	 */
	public Transfer(String path, String destination, int type, String name,
			String revision) {
		this(path, destination, type, name);
		this.mRevision = revision;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String mPath) {
		this.mPath = mPath;
	}

	public String getDestionationPath() {
		return mDestinationPath;
	}

	public void setDestinationPath(String mDestinationPath) {
		this.mDestinationPath = mDestinationPath;
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long mSize) {
		this.mSize = mSize;
	}

	public long getProgress() {
		return mProgress;
	}

	public void setProgress(long mProgress) {
		this.mProgress = mProgress;
	}

	public long getEndTime() {
		return mDateEnded;
	}

	public void setEndTime(long mEndTime) {
		this.mDateEnded = mEndTime;
	}

	public String getRevision() {
		return mRevision;
	}

	public void setRevision(String revision) {
		this.mRevision = revision;
	}

	/**
	 * Returns null for any value other than the three type codes, for example 5.
	 */
	public static String getTypeString(int mType) {
		String type = null;
		switch (mType) {
		case TYPE_DOWNLOAD:
			type = "download";
			break;
		case TYPE_UPLOAD:
			type = "upload";
			break;
		case TYPE_WIFI_ONLY:
			type = "upload";
			break;
		default:
			break;
		}
		return type;
	}
	
	public void setFlags(int flags) {
		this.mFlags = flags;
	}

	public int getFlags() {
		return this.mFlags;
	}

	/**
	 * Puts all eleven data columns but never _id, so the values suit an insert unchanged. They are
	 * also the exact input bindToSQLiteStatement expects.
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(Column.PATH, mPath);
		cv.put(Column.NAME, mName);
		cv.put(Column.DESTINATION_PATH, mDestinationPath);
		cv.put(Column.TYPE, mType);
		cv.put(Column.STATUS, mStatus);
		cv.put(Column.SIZE, mSize);
		cv.put(Column.PROGRESS, mProgress);
		cv.put(Column.END_TIME, mDateEnded);
		cv.put(Column.REVISION, mRevision);
		cv.put(Column.FAIL_COUNT, mFailCount);
		cv.put(Column.FLAGS, mFlags);
		return cv;
	}

	/**
	 * The eleven placeholders pair one to one with the bind indexes in bindToSQLiteStatement.
	 * Adding a column means changing this list, getContentValues and the bindings together.
	 */
	public static String getInsertSqlStatement() {
		return "INSERT INTO " + TABLE_NAME + " (" + Column.PATH + ","
				+ Column.NAME + "," + Column.DESTINATION_PATH
				+ "," + Column.TYPE + "," + Column.STATUS + ","
				+ Column.SIZE + "," + Column.PROGRESS + ","
				+ Column.END_TIME + "," + Column.REVISION + ","
				+ Column.FAIL_COUNT + "," + Column.FLAGS + ")"
				+ "VALUES (?,?,?,?,?,?,?,?,?,?,?)";
	}

	/**
	 * Indexes 1 to 11 must match the column list of getInsertSqlStatement. Every key must be
	 * present, since a missing number unboxes to a NullPointerException. A null path, name,
	 * destination or revision makes bindString throw IllegalArgumentException, for example a
	 * transfer built with a null name.
	 */
	public static void bindToSQLiteStatement(SQLiteStatement statement,
			ContentValues values) {
		statement.bindString(1, values.getAsString(Column.PATH));
		statement.bindString(2, values.getAsString(Column.NAME));
		statement.bindString(3,
				values.getAsString(Column.DESTINATION_PATH));
		statement.bindLong(4, values.getAsInteger(Column.TYPE));
		statement.bindLong(5, values.getAsInteger(Column.STATUS));
		statement.bindLong(6, values.getAsLong(Column.SIZE));
		statement.bindLong(7, values.getAsLong(Column.PROGRESS));
		statement.bindLong(8, values.getAsLong(Column.END_TIME));
		statement.bindString(9, values.getAsString(Column.REVISION));
		statement.bindLong(10, values.getAsInteger(Column.FAIL_COUNT));
		statement.bindLong(11, values.getAsLong(Column.FLAGS));
	}

	/**
	 * Column names for the transfer table; _ID comes from BaseColumns.
	 */
	public static class Column implements BaseColumns {

		private Column() {
		}

		public final static String NAME = "name";
		public final static String PATH = "path";
		public final static String TYPE = "type";
		public final static String STATUS = "status";
		public final static String SIZE = "size";
		public final static String PROGRESS = "progress";
		public final static String END_TIME = "end_time";
		public final static String DESTINATION_PATH = "dest_path";

		public final static String REVISION = "revision";
		public final static String FAIL_COUNT = "fail_count";
		public final static String FLAGS = "flags";

		/**
		 * The content style for the provider URI
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.copy.transfer";

		/**
		 * The content style for a single row
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.copy.transfer";

	}

	/**
	 * PHOTOCOPY is a value stored in the flags column through setFlags.
	 */
	public interface Flags {
		public static final int PHOTOCOPY = 6;

	}
}
