/*
 * Holds the fields shared by stored cloud items: id, parent, name, path, thumbnail flag, size and
 * type. It moves them to and from a Parcel and into ContentValues, whose keys match the database
 * columns subclasses read back. A null id is written to the parcel as 0 and read back as null, and
 * it is left out of ContentValues.
 */
package com.torrinor.models;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.torrinor.menu.CloudObjChecks;

@SuppressLint("ParcelCreator")
public abstract class BaseObject implements Parcelable {

    /**
     * Boxed so that an absent id can be told apart from a set one.
     */
    protected Long id;
    protected long parentId;
    protected String name;
    protected String path;
    protected int thumbnail;
    protected long size;
    protected int type;

    public BaseObject() {
    }

    /**
     * Subclasses must call this first, because these fields lead the parcel. A stored id of 0
     * becomes null, so an id of 0L does not survive a round trip.
     */
    protected BaseObject(Parcel parcel) {
        long storedId = parcel.readLong();
        this.id = storedId == 0L ? null : Long.valueOf(storedId);
        this.parentId = parcel.readLong();
        this.name = parcel.readString();
        this.path = parcel.readString();
        this.thumbnail = parcel.readInt();
        this.type = parcel.readInt();
        this.size = parcel.readLong();
    }

    public final long getId() {
        return this.id.longValue();
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final long getParentId() {
        return this.parentId;
    }

    public final void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Derives name from the new path through CloudObjChecks, so the two stay consistent.
     */
    public final void setPathAndName(String path) {
        this.path = path;
        this.name = CloudObjChecks.getFileNameFromPath(this.path);
    }

    public final int getType() {
        return this.type;
    }

    public final long getSize() {
        return this.size;
    }

    /**
     * thumbnail is kept as an int flag, with 1 meaning true, to match its database column.
     */
    public final boolean isThumbnail() {
        return this.thumbnail == 1;
    }

    public final void setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail ? 1 : 0;
    }

    /**
     * _id is added only when id is non-null. Every other field is always written under its column
     * name.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        if (this.id != null) {
            values.put("_id", this.id);
        }

        values.put("parentId", Long.valueOf(this.parentId));
        values.put("name", this.name);
        values.put("path", this.path);
        values.put("thumbnail", Integer.valueOf(this.thumbnail));
        values.put("type", Integer.valueOf(this.type));
        values.put("size", Long.valueOf(this.size));
        return values;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes a null id as 0, which the Parcel constructor turns back into null.
        parcel.writeLong(this.id == null ? 0L : this.id.longValue());
        parcel.writeLong(this.parentId);
        parcel.writeString(this.name);
        parcel.writeString(this.path);
        parcel.writeInt(this.thumbnail);
        parcel.writeInt(this.type);
        parcel.writeLong(this.size);
    }
}
