/*
 * Describes one item reached through a shared link, a file, directory or share, extending
 * BaseObject with the link id, revision, MIME type and two URLs. It is built from server JSON, a
 * database row or a Parcel, and written back to a Parcel or ContentValues on top of the values the
 * base class itself writes.
 */
package com.torrinor.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkObject extends BaseObject {
    /**
     * Not present in JSON, so it stays 0 until setLinkId is called; it is kept in both the row and
     * the parcel.
     */
    private long linkId;
    private int objectAvailable;
    private long revisionId;
    private String mimeType;
    private String url;
    private String thumbnailUrl;

    public LinkObject() {
    }

    public LinkObject(Parcel parcel) {
        super(parcel);
        linkId = parcel.readLong();
        objectAvailable = parcel.readInt();
        revisionId = parcel.readLong();
        mimeType = parcel.readString();
        url = parcel.readString();
        thumbnailUrl = parcel.readString();
    }

    /**
     * Any missing required key throws JSONException; id, parentId and linkId are not set here.
     */
    public LinkObject(JSONObject json) throws JSONException {
        objectAvailable = json.getInt("object_available");
        revisionId = json.getLong("revision_id");
        mimeType = json.getString("mime_type");
        thumbnail = json.getInt("thumbnail_available");
        // A JSON null thumbnail_url becomes an empty string rather than null.
        thumbnailUrl = (json.isNull("thumbnail_url")) ? ("") : (json.getString("thumbnail_url"));
        setPathAndName(json.getString("path"));

        // 0 = file, 1 = dir, 2 = share
        String stringType = json.getString("type");
        // Unknown type text throws IllegalArgumentException after the fields above were already
        // set.
        if ("file".equals(stringType)) {
            this.type = 0;
        } else if ("dir".equals(stringType)) {
            this.type = 1;
        } else if ("share".equals(stringType)) {
            this.type = 2;
        } else {
            throw new IllegalArgumentException("Invalid file type: " + stringType);
        }

        url = json.getString("url");
        size = json.getLong("size");
    }

    public LinkObject(Cursor cursor) {
        bindToCursor(cursor);
    }

    /**
     * Every column read here must be present in the cursor; the stored type is already the 0, 1 or
     * 2 code, so no text conversion is needed.
     */
    public final void bindToCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        parentId = cursor.getLong(cursor.getColumnIndex("parentId"));
        linkId = cursor.getLong(cursor.getColumnIndex("linkId"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        path = cursor.getString(cursor.getColumnIndex("path"));
        thumbnail = cursor.getInt(cursor.getColumnIndex("thumbnail"));
        type = cursor.getInt(cursor.getColumnIndex("type"));
        size = cursor.getLong(cursor.getColumnIndex("size"));
        objectAvailable = cursor.getInt(cursor.getColumnIndex("objectAvailable"));
        revisionId = cursor.getLong(cursor.getColumnIndex("revisionId"));
        mimeType = cursor.getString(cursor.getColumnIndex("mimeType"));
        url = cursor.getString(cursor.getColumnIndex("url"));
        thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnailUrl"));
    }

    public final void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public final String getUrl() {
        return url;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // Base fields go first, matching the Parcel constructor, which calls super before reading
        // these six fields in the same order.
        super.writeToParcel(p, flags);
        p.writeLong(linkId);
        p.writeInt(objectAvailable);
        p.writeLong(revisionId);
        p.writeString(mimeType);
        p.writeString(url);
        p.writeString(thumbnailUrl);
    }

    @Override
    public final ContentValues toContentValues() {
        // Extends the base class's values, so the row also holds whatever columns BaseObject puts
        // there.
        ContentValues cv = super.toContentValues();
        cv.put("linkId", linkId);
        cv.put("objectAvailable", objectAvailable);
        cv.put("revisionId", revisionId);
        cv.put("mimeType", mimeType);
        cv.put("url", url);
        cv.put("thumbnailUrl", thumbnailUrl);
        return cv;
    }

    public static final Parcelable.Creator CREATOR = new LinkObjectCreator();
}
