/*
 * One cloud object (folder 1, file 2, share 3) as the REST server lists it and as the local
 * "file" table keeps it. Rows are read from a Cursor by column name; the insert and update
 * statements bind the columns of getContentValues in the order they list them.
 */
package com.torrinor.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class File implements Parcelable {
	public static final String TABLE_NAME = "file";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.torrinor.providers.CopyContentProvider/objects");
	public static final Uri CONTENT_URI_STATUS = Uri
			.parse("content://com.torrinor.providers.CopyContentProvider/objectstatus");

	public static final String ID = "_id";
	public static final String PATH = "path";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String SIZE = "size";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_MODIFIED = "dateModified";
	public static final String SHARE_ID = "shareId";
	public static final String THUMBNAIL = "thumbnail_available";
	public static final String LOADED = "loaded";
	public static final String UPDATING = "updating";
	public static final String REMOVED = "removed";
	public static final String PARENT_ID = "parentId";

	public static final int THUMBNAIL_NOT_AVAILABLE = 0;
	public static final int THUMBNAIL_AVAILABLE = 1;

	public long mId;
	public String mPath;
	public String mName;
	public int mType;
	public long mSize;
	public long mDateCreated;
	public long mDateModified;
	public long mShareId;
	public int mThumbnailAvailable;
	public int mIsLoaded;
	public int mIsUpdating;
	public int mRemoved;
	public ArrayList<Revision> mRevisions = new ArrayList<Revision>();

	public File() {
		mPath = "";
		mName = "";
	}

	public File(File other) {
		mId = other.mId;
		mPath = other.mPath;
		mName = other.mName;
		mType = other.mType;
		mSize = other.mSize;
		mDateCreated = other.mDateCreated;
		mDateModified = other.mDateModified;
		mShareId = other.mShareId;
		mThumbnailAvailable = other.mThumbnailAvailable;
		mIsLoaded = other.mIsLoaded;
		mIsUpdating = other.mIsUpdating;
		mRemoved = other.mRemoved;
		mRevisions = new ArrayList<Revision>(other.mRevisions);
	}

	public File(JSONObject data) throws JSONException {
		mPath = data.getString("path");
		mName = nameOf(mPath);
		String type = data.optString("type");
		mType = "file".equals(type) ? 2 : "share".equals(type) ? 3 : 1;
		mSize = data.optLong("size");
		mDateCreated = data.optLong("created_time") * 1000;
		mDateModified = data.optLong("modified_time") * 1000;
		mShareId = data.optLong("share_id");
		mThumbnailAvailable = data.optInt("thumbnail_available");
		JSONArray revisions = data.optJSONArray("revisions");
		if (revisions != null) {
			for (int i = 0; i < revisions.length(); i++)
				mRevisions.add(new Revision(revisions.getJSONObject(i)));
		}
	}

	public File(Cursor cur) {
		this();
		for (int i = 0; i < cur.getColumnCount(); i++) {
			final String column = cur.getColumnName(i);
			if (column.equals(ID))
				mId = cur.getLong(i);
			else if (column.equals(PATH))
				mPath = cur.getString(i);
			else if (column.equals(NAME))
				mName = cur.getString(i);
			else if (column.equals(TYPE))
				mType = cur.getInt(i);
			else if (column.equals(SIZE))
				mSize = cur.getLong(i);
			else if (column.equals(DATE_CREATED))
				mDateCreated = cur.getLong(i);
			else if (column.equals(DATE_MODIFIED))
				mDateModified = cur.getLong(i);
			else if (column.equals(SHARE_ID))
				mShareId = cur.getLong(i);
			else if (column.equals(THUMBNAIL))
				mThumbnailAvailable = cur.getInt(i);
			else if (column.equals(LOADED))
				mIsLoaded = cur.getInt(i);
			else if (column.equals(UPDATING))
				mIsUpdating = cur.getInt(i);
			else if (column.equals(REMOVED))
				mRemoved = cur.getInt(i);
		}
	}

	static String nameOf(String path) {
		int slash = path.lastIndexOf('/');
		return slash < 0 ? path : path.substring(slash + 1);
	}

	public static int getFileTypeFromCursor(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(TYPE));
	}

	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(PATH, mPath);
		cv.put(NAME, mName);
		cv.put(TYPE, mType);
		cv.put(SIZE, mSize);
		cv.put(DATE_CREATED, mDateCreated);
		cv.put(DATE_MODIFIED, mDateModified);
		cv.put(SHARE_ID, mShareId);
		cv.put(THUMBNAIL, mThumbnailAvailable);
		cv.put(LOADED, mIsLoaded);
		cv.put(UPDATING, mIsUpdating);
		cv.put(REMOVED, mRemoved);
		return cv;
	}

	public static String getTableColumns() {
		return "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + PATH + " TEXT UNIQUE, " + NAME
				+ " TEXT, " + TYPE + " INTEGER, " + SIZE + " INTEGER, " + DATE_CREATED + " INTEGER, "
				+ DATE_MODIFIED + " INTEGER, " + SHARE_ID + " INTEGER, " + THUMBNAIL + " INTEGER, "
				+ LOADED + " INTEGER, " + UPDATING + " INTEGER, " + REMOVED + " INTEGER, " + PARENT_ID
				+ " INTEGER)";
	}

	public static String getInsertSqlStatement() {
		return "INSERT INTO " + TABLE_NAME + " (" + PATH + "," + NAME + "," + TYPE + "," + SIZE + ","
				+ DATE_CREATED + "," + DATE_MODIFIED + "," + SHARE_ID + "," + THUMBNAIL + "," + LOADED
				+ "," + UPDATING + "," + REMOVED + ") VALUES (?,?,?,?,?,?,?,?,?,?,?)";
	}

	public static String getUpdateSqlStatement() {
		return "UPDATE " + TABLE_NAME + " SET " + PATH + "=?," + NAME + "=?," + TYPE + "=?," + SIZE
				+ "=?," + DATE_CREATED + "=?," + DATE_MODIFIED + "=?," + SHARE_ID + "=?," + THUMBNAIL
				+ "=?," + LOADED + "=?," + UPDATING + "=?," + REMOVED + "=? WHERE " + ID + "=?";
	}

	/** Binds the eleven values of getContentValues; a twelfth, ID, fills the update's WHERE. */
	public static void bindToSQLiteStatement(SQLiteStatement statement, ContentValues values) {
		statement.bindString(1, values.getAsString(PATH));
		statement.bindString(2, values.getAsString(NAME));
		statement.bindLong(3, values.getAsInteger(TYPE));
		statement.bindLong(4, values.getAsLong(SIZE));
		statement.bindLong(5, values.getAsLong(DATE_CREATED));
		statement.bindLong(6, values.getAsLong(DATE_MODIFIED));
		statement.bindLong(7, values.getAsLong(SHARE_ID));
		statement.bindLong(8, values.getAsInteger(THUMBNAIL));
		statement.bindLong(9, values.getAsInteger(LOADED));
		statement.bindLong(10, values.getAsInteger(UPDATING));
		statement.bindLong(11, values.getAsInteger(REMOVED));
		if (values.size() > 11)
			statement.bindLong(12, values.getAsLong(ID));
	}

	public int describeContents() {
		return 0;
	}

	/*
	 * The previews and the revision list get their file through a Bundle.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mId);
		dest.writeString(mPath);
		dest.writeString(mName);
		dest.writeInt(mType);
		dest.writeLong(mSize);
		dest.writeLong(mDateCreated);
		dest.writeLong(mDateModified);
		dest.writeLong(mShareId);
		dest.writeInt(mThumbnailAvailable);
		dest.writeInt(mIsLoaded);
		dest.writeInt(mIsUpdating);
		dest.writeInt(mRemoved);
		dest.writeTypedList(mRevisions);
	}

	public static final Parcelable.Creator<File> CREATOR = new Parcelable.Creator<File>() {
		public File createFromParcel(Parcel in) {
			File f = new File();
			f.mId = in.readLong();
			f.mPath = in.readString();
			f.mName = in.readString();
			f.mType = in.readInt();
			f.mSize = in.readLong();
			f.mDateCreated = in.readLong();
			f.mDateModified = in.readLong();
			f.mShareId = in.readLong();
			f.mThumbnailAvailable = in.readInt();
			f.mIsLoaded = in.readInt();
			f.mIsUpdating = in.readInt();
			f.mRemoved = in.readInt();
			in.readTypedList(f.mRevisions, Revision.CREATOR);
			return f;
		}

		public File[] newArray(int size) {
			return new File[size];
		}
	};
}
