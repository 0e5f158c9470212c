/*
 * Models one revision of a file and moves it between database rows, a Parcel, server JSON and
 * SQLite statements. Rows are read from a Cursor by column name, and JSON supplies modified_time,
 * size and an optional parts array that becomes Part objects. For writing, getContentValues builds
 * seven column values, and bindToSQLiteStatement binds them in the column order of both
 * getInsertSqlStatement and getUpdateSqlStatement. getInsertFormat and bindToInsertFormat serve a
 * separate five-column insert that takes its file id from a File. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.torrinor.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Revision implements Parcelable {
	public static final String TABLE_NAME = "file_revision";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.torrinor.providers.CopyContentProvider/revisions");

	public static final String ID = "_id";
	public static final String SIZE = "size";
	public static final String DATE_CREATED = "dateCreated";
	public static final String HOST_NAME = "hostName";
	public static final String USER_NAME = "userName";
	public static final String FILE_ID = "fileId";

	public String mDateCreated;
	public long mSize;
	public long mId;
	public long mFileId;
	public String mUserName;
	public String mHostName;
	public int mRemoved;
	/**
	 * Stays null after the Cursor and no-argument constructors; only the Parcel and field
	 * constructors create the list.
	 */
	public ArrayList<Part> mParts;

	public Revision() {
		InstantiateMembers();
	}

	/**
	 * Columns are matched by name, so the projection's order and subset don't matter. Absent
	 * columns, and the host and user name columns, keep the empty defaults set by
	 * InstantiateMembers.
	 */
	public Revision(Cursor cur) {
		InstantiateMembers();
		for (int i = 0; i < cur.getColumnCount(); i++) {
			final String columnName = cur.getColumnName(i);
			if (columnName.equals(SIZE))
				this.mSize = cur.getLong(i);
			else if (columnName.equals(DATE_CREATED))
				this.mDateCreated = cur.getString(i);
			else if (columnName.equals(ID))
				this.mId = cur.getLong(i);
			else if (columnName.equals(FILE_ID))
				this.mFileId = cur.getLong(i);
			else if (columnName.equals(Column.REMOVED))
				this.mRemoved = cur.getInt(i);
		}
	}

	/**
	 * Reads three strings, three longs, an int and then the Part list, mirroring writeToParcel;
	 * changing one side alone shifts every later field.
	 */
	public Revision(Parcel in) {
		InstantiateMembers();
		this.mDateCreated = in.readString();
		this.mHostName = in.readString();
		this.mUserName = in.readString();
		this.mSize = in.readLong();
		this.mId = in.readLong();
		this.mFileId = in.readLong();
		this.mRemoved = in.readInt();
		this.mParts = new ArrayList<Part>();
		in.readTypedList(this.mParts, Part.CREATOR);
	}

	public Revision(String modifiedTime, String size, String hostName,
			String userName) {
		InstantiateMembers();
		this.mDateCreated = modifiedTime;
		// A null size or the literal text null becomes 0; any other non-numeric text makes
		// parseLong throw NumberFormatException.
		this.mSize = (size != null && !size.equals("null")) ? Long
				.parseLong(size) : 0;
		this.mHostName = hostName;
		this.mUserName = userName;
		this.mParts = new ArrayList<Part>();
	}

	public static String[] getColumnArray() {
		return new String[] { ID, SIZE, DATE_CREATED };
	}

	/**
	 * Host and user name are set to the literal strings hostname and username, not read from the
	 * JSON. getString throws JSONException if modified_time or size is absent.
	 */
	public Revision(JSONObject data) throws JSONException {
		this(data.getString("modified_time"), data.getString("size"),
				"hostname", "username");
		// isNull is true for both a missing key and a JSON null, so either case leaves mParts
		// empty.
		if (!data.isNull("parts")) {
			JSONArray parts = data.getJSONArray("parts");

			for (int i = 0; i < parts.length(); i++) {
				JSONObject part_data = parts.getJSONObject(i);
				this.mParts.add(new Part(part_data));
			}
		}
	}

	/**
	 * Strings start empty rather than null, because bindString rejects null. mFileId, mRemoved and
	 * mParts are not touched here.
	 */
	protected void InstantiateMembers() {
		mDateCreated = new String();
		mSize = 0;
		mId = 0;
		mUserName = new String();
		mHostName = new String();
	}

	public static String getInsertFormat() {
		return "(" + DATE_CREATED + ", " + SIZE + "," + HOST_NAME + ","
				+ USER_NAME + "," + FILE_ID + ") values (?,?,?,?,?)";
	}

	/**
	 * column_counter is the last index already bound and is pre-incremented, so passing 0 binds
	 * indexes 1 to 5 and returns 5. Passing that result back in continues binding at index 6.
	 */
	public int bindToInsertFormat(File file, int column_counter,
			SQLiteStatement statement) {
		statement.bindString(++column_counter, this.mDateCreated);
		statement.bindLong(++column_counter, this.mSize);
		statement.bindString(++column_counter, this.mHostName);
		statement.bindString(++column_counter, this.mUserName);
		statement.bindLong(++column_counter, file.mId);
		return column_counter;
	}

	public ContentValues getContentValues(File file) {
		ContentValues cv = new ContentValues();
		cv.put(Column.FILE_ID, file.mId);
		cv.put(Column.DATE_CREATED, mDateCreated);
		cv.put(Column.DATE_MODIFIED, "");
		cv.put(Column.SIZE, mSize);
		cv.put(Column.HOSTNAME, mHostName);
		cv.put(Column.USERNAME, mUserName);
		cv.put(Column.REMOVED, mRemoved);
		return cv;
	}

	public static String getInsertSqlStatement() {
		return "INSERT INTO " + TABLE_NAME + " (" + Column.FILE_ID
				+ "," + Column.SIZE + "," + Column.DATE_CREATED
				+ "," + Column.DATE_MODIFIED + ","
				+ Column.REMOVED + "," + Column.HOSTNAME + ","
				+ Column.USERNAME + ")" + "VALUES (?,?,?,?,?,?,?)";
	}

	public static String getUpdateSqlStatement() {
		return "UPDATE " + TABLE_NAME + " SET " + Column.FILE_ID
				+ "=?," + Column.SIZE + "=?,"
				+ Column.DATE_CREATED + "=?,"
				+ Column.DATE_MODIFIED + "=?,"
				+ Column.REMOVED + "=?," + Column.HOSTNAME
				+ "=?," + Column.USERNAME + "=?" + " WHERE "
				+ Column.ID + "=?";
	}

	/**
	 * Positions 1 to 7 follow the column order of both the insert and the update statement. Every
	 * one of those keys must be present, since a missing number unboxes to a NullPointerException.
	 * getContentValues yields exactly seven keys, which fits the insert; adding Column.ID makes
	 * eight and binds it to the update's WHERE placeholder.
	 */
	public static void bindToSQLiteStatement(SQLiteStatement statement,
			ContentValues values) {
		statement.bindLong(1, values.getAsLong(Column.FILE_ID));
		statement.bindLong(2, values.getAsLong(Column.SIZE));
		statement.bindString(3, values.getAsString(Column.DATE_CREATED));
		statement.bindString(4,
				values.getAsString(Column.DATE_MODIFIED));
		statement.bindLong(5, values.getAsInteger(Column.REMOVED));
		statement.bindString(6, values.getAsString(Column.HOSTNAME));
		statement.bindString(7, values.getAsString(Column.USERNAME));

		if (values.size() > 7) {
			statement.bindLong(8, values.getAsLong(Column.ID));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.mDateCreated);
		dest.writeString(this.mHostName);
		dest.writeString(this.mUserName);
		dest.writeLong(this.mSize);
		dest.writeLong(this.mId);
		dest.writeLong(this.mFileId);
		dest.writeInt(this.mRemoved);
		dest.writeTypedList(this.mParts);
	}

	public static Parcelable.Creator<Revision> CREATOR = new RevisionCreator();

	/**
	 * Column names for the revision table. They repeat the outer constants and add dateModified
	 * and removed.
	 */
	public static final class Column implements BaseColumns {

		private Column() {
		}

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.copy.revision";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.copy.revision";
		public static final String ID = "_id";
		public static final String SIZE = "size";
		public static final String DATE_CREATED = "dateCreated";
		public static final String HOSTNAME = "hostName";
		public static final String USERNAME = "userName";
		public static final String FILE_ID = "fileId";
		public static final String DATE_MODIFIED = "dateModified";
		public static final String REMOVED = "removed";
		public static final String DEFAULT_SORT_ORDER = "dateModified DESC";
	}
}
