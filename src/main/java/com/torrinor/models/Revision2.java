/*
 * Represents one revision of a stored object: its revision id, size, modification time, creator
 * email, latest flag and a list of Part2 entries. It is filled from server JSON, a database row or
 * a Parcel; the parts list travels only through JSON and parcels, never through the database row.
 */
package com.torrinor.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Revision2 extends BaseObject implements Parcelable {
    /**
     * Final, so it is filled in place and never replaced.
     */
    private final ArrayList parts = new ArrayList();
    private String creatorEmail;
    private long dateModified;
    private int latest;
    private long revisionId;

    public Revision2() {
    }

    /**
     * Column names differ from the fields: dateCreated fills dateModified and creator fills
     * creatorEmail, matching what toContentValues writes.
     */
    public Revision2(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        revisionId = cursor.getLong(cursor.getColumnIndex("revisionId"));
        path = cursor.getString(cursor.getColumnIndex("path"));
        dateModified = cursor.getLong(cursor.getColumnIndex("dateCreated"));
        creatorEmail = cursor.getString(cursor.getColumnIndex("creator"));
        size = cursor.getLong(cursor.getColumnIndex("size"));
        latest = cursor.getInt(cursor.getColumnIndex("latest"));
    }

    public Revision2(JSONObject jsonObject) throws JSONException {
        fromJson(jsonObject);
    }

    public Revision2(Parcel p) {
        super(p);
        revisionId = p.readLong();
        dateModified = p.readLong();
        latest = p.readInt();
        creatorEmail = p.readString();
        p.readTypedList(parts, Part2.CREATOR);
    }

    public final long getRevisionId() {
        return revisionId;
    }

    public final long getDateModified() {
        return dateModified;
    }

    public final String getCreatorEmail() {
        return creatorEmail;
    }

    private void fromJson(JSONObject jsonObject) throws JSONException {
        revisionId = jsonObject.getLong("revision_id");
        // Scaled by 1000, for example 1600000000 becomes 1600000000000.
        dateModified = jsonObject.getLong("modified_time") * 1000;
        size = jsonObject.getLong("size");
        latest = jsonObject.getInt("latest");

        // Parts are appended in array order; an absent or null parts key leaves the list empty.
        if(!jsonObject.isNull("parts")) {
            JSONArray jsonParts = jsonObject.getJSONArray("parts");
            int length = jsonParts.length();
            for (int i = 0; i < length; i++) {
                parts.add(new Part2(jsonParts.getJSONObject(i)));
            }
        }

        // creatorEmail stays null when creator is absent or null.
        if (!jsonObject.isNull("creator")) {
            creatorEmail = jsonObject.getJSONObject("creator").getString("email");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // Base fields go first, matching the Parcel constructor, which calls super before reading
        // these fields in the same order.
        super.writeToParcel(p, flags);
        p.writeLong(revisionId);
        p.writeLong(dateModified);
        p.writeInt(latest);
        p.writeString(creatorEmail);
        p.writeTypedList(parts);
    }

    @Override
    public final ContentValues toContentValues() {
        // Starts from an empty set rather than the base class's values, so only these columns are
        // written, with _id only when it is set.
        ContentValues cv = new ContentValues();
        if (id != null) {
            cv.put("_id", id);
        }
        cv.put("revisionId", revisionId);
        cv.put("path", path);
        cv.put("dateCreated", dateModified);
        cv.put("creator", creatorEmail);
        cv.put("size", size);
        cv.put("latest", latest);
        return cv;
    }

    public static final Creator CREATOR = new Revision2Creator();
}
