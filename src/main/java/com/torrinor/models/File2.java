/*
 * Represents a cloud file, directory or share. It can be built from server JSON, a database cursor
 * row, a Parcel or explicit values. It writes itself back out as ContentValues or to a Parcel,
 * extending the fields BaseObject handles. fileId is the decimal text of objectId followed by
 * shareId, and it is recomputed wherever either value is set. Type is coded as 0 for file, 1 for
 * dir and 2 for share. The state flags are stored as ints, with 1 meaning true.
 */
package com.torrinor.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import com.torrinor.menu.CloudObjChecks;
import com.torrinor.prefs.sort.SortPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class File2 extends BaseObject implements Parcelable, Comparable {

    /**
     * Lets Android rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new File2Creator();
    /**
     * Final, so it is only ever filled in place: by readFromJson or by the Parcel constructor.
     */
    private final ArrayList links;
    private long objectId;
    private String fileId;
    private long companyId;
    private long dateCreated;
    private long dateModified;
    private long shareId;
    /**
     * dirty, syncing, marked and loaded hold 1 or 0 so they map directly to integer columns.
     */
    private int dirty;
    private int syncing;
    private int marked;
    private int loaded;
    private ArrayList revisions;
    private String sortPref;

    /**
     * Unlike the other constructors, this one sets id to 0 rather than leaving it null. As a
     * result, toContentValues includes _id and getId returns 0. The object starts out dirty.
     */
    public File2() {
        this.revisions = new ArrayList();
        this.links = new ArrayList();
        this.id = Long.valueOf(0L);
        this.objectId = 0L;
        this.fileId = null;
        this.companyId = 0L;
        this.path = null;
        this.name = null;
        this.dateCreated = 0L;
        this.dateModified = 0L;
        this.type = 0;
        this.size = 0L;
        this.parentId = 0L;
        this.shareId = 0L;
        this.thumbnail = 0;
        this.dirty = 1;
        this.syncing = 0;
        this.marked = 0;
        this.loaded = 0;
        this.sortPref = SortPrefs.getDefault(true);
    }

    /**
     * A null companyId becomes 0. typeName must be "file", "dir" or "share"; anything else throws
     * IllegalArgumentException. id is left null here, so toContentValues omits _id.
     */
    public File2(long objectId, Long companyId, String path, long dateCreated, long dateModified, String typeName, long shareId) {
        this.revisions = new ArrayList();
        this.links = new ArrayList();
        this.objectId = objectId;
        this.companyId = companyId == null ? 0L : companyId.longValue();
        this.path = path;
        this.name = CloudObjChecks.getFileNameFromPath(this.path);
        this.dateCreated = dateCreated;
        this.dateModified = dateModified;
        if ("file".equals(typeName)) {
            this.type = 0;
        } else if ("dir".equals(typeName)) {
            this.type = 1;
        } else {
            if (!"share".equals(typeName)) {
                throw new IllegalArgumentException("Invalid file type: " + typeName);
            }

            this.type = 2;
        }

        this.size = 0L;
        this.shareId = shareId;
        // String concatenation: for example, objectId 12 and shareId 3 give "123".
        this.fileId = "" + this.objectId + this.shareId;
        this.thumbnail = 0;
        this.setDirty(true);
        this.marked = 0;
        this.setLoaded(false);
        this.sortPref = SortPrefs.getDefault(true);
    }

    /**
     * Reads the cursor's current row; the cursor must already be positioned on it.
     */
    public File2(Cursor cursor) {
        this.revisions = new ArrayList();
        this.links = new ArrayList();
        this.readFromCursor(cursor);
    }

    /**
     * super(parcel) must run first because BaseObject's fields come first in the parcel. The rest
     * follows writeToParcel's order.
     */
    public File2(Parcel parcel) {
        super(parcel);
        this.revisions = new ArrayList();
        this.links = new ArrayList();
        this.objectId = parcel.readLong();
        this.fileId = parcel.readString();
        this.companyId = parcel.readLong();
        this.dateCreated = parcel.readLong();
        this.dateModified = parcel.readLong();
        this.shareId = parcel.readLong();
        this.dirty = parcel.readInt();
        this.syncing = parcel.readInt();
        this.marked = parcel.readInt();
        this.loaded = parcel.readInt();
        parcel.readTypedList(this.revisions, Revision2.CREATOR);
        parcel.readTypedList(this.links, Link.CREATOR);
        this.sortPref = parcel.readString();
    }

    public File2(JSONObject json) throws JSONException {
        this.revisions = new ArrayList();
        this.links = new ArrayList();
        this.readFromJson(json);
    }

    public final long getObjectId() {
        return this.objectId;
    }

    public final String getFileId() {
        return this.fileId;
    }

    public final long getCompanyId() {
        return this.companyId;
    }

    /**
     * Sets both ids together so fileId is rebuilt from the new pair.
     */
    public final void setObjectAndShareId(long objectId, long shareId) {
        this.objectId = objectId;
        this.shareId = shareId;
        this.fileId = "" + this.objectId + this.shareId;
    }

    public final long getDateCreated() {
        return this.dateCreated;
    }

    public final long getDateModified() {
        return this.dateModified;
    }

    public final long getShareId() {
        return this.shareId;
    }

    public final boolean isDirty() {
        return this.dirty == 1;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty ? 1 : 0;
    }

    public final boolean isSyncing() {
        return this.syncing == 1;
    }

    public final void setSyncing(boolean syncing) {
        this.syncing = syncing ? 1 : 0;
    }

    public final boolean isMarked() {
        return this.marked == 1;
    }

    public final boolean isLoaded() {
        return this.loaded == 1;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded ? 1 : 0;
    }

    public final ArrayList getRevisions() {
        return this.revisions;
    }

    public final void setRevisions(ArrayList revisions) {
        this.revisions = revisions;
    }

    public final ArrayList getLinks() {
        return this.links;
    }

    public final String getSortPref() {
        return this.sortPref;
    }

    public final void setSortPref(String sortPref) {
        this.sortPref = sortPref;
    }

    /**
     * Required keys are read with get methods, which throw JSONException when a key is missing.
     * company_id uses optLong and falls back to 0.
     */
    private void readFromJson(JSONObject json) throws JSONException {
        this.objectId = json.getLong("object_id");
        this.companyId = json.optLong("company_id");
        this.path = json.getString("path");
        this.name = CloudObjChecks.getFileNameFromPath(this.path);
        // The server sends times in seconds and this class keeps milliseconds, so 5 becomes 5000.
        this.dateCreated = 1000L * json.getLong("created_time");
        this.dateModified = 1000L * json.getLong("modified_time");
        String typeName = json.getString("type");
        if ("file".equals(typeName)) {
            this.type = 0;
        } else if ("dir".equals(typeName)) {
            this.type = 1;
        } else {
            if (!"share".equals(typeName)) {
                throw new IllegalArgumentException("Invalid file type: " + typeName);
            }

            this.type = 2;
        }

        this.shareId = json.getLong("share_id");
        this.fileId = "" + this.objectId + this.shareId;
        this.size = json.getLong("size");
        this.thumbnail = json.getInt("thumbnail_available");
        // Each revision inherits this file's path, name and thumbnail flag.
        JSONArray revisionArray = json.getJSONArray("revisions");
        int revisionCount = revisionArray.length();

        for (int index = 0; index < revisionCount; ++index) {
            Revision2 revision = new Revision2(revisionArray.getJSONObject(index));
            revision.setPath(this.path);
            revision.setName(this.name);
            revision.setThumbnail(this.thumbnail == 1);
            this.revisions.add(revision);
        }

        // A links entry that is missing or null is skipped. Entries are added back to front, so a
        // JSON array [a, b, c] becomes the list [c, b, a].
        if (!json.isNull("links")) {
            JSONArray linkArray = json.getJSONArray("links");

            for (int index = linkArray.length() - 1; index >= 0; --index) {
                this.links.add(new Link(linkArray.getJSONObject(index)));
            }
        }

        // Server data always resets the local flags: dirty on, marked and loaded off, and the
        // default sort preference.
        this.dirty = 1;
        this.marked = 0;
        this.loaded = 0;
        this.sortPref = SortPrefs.getDefault(true);
    }

    /**
     * Reads the columns that toContentValues writes, by the same names. Revisions and links are
     * not stored in these columns, so they stay empty.
     */
    public final void readFromCursor(Cursor cursor) {
        this.id = Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id")));
        this.objectId = cursor.getLong(cursor.getColumnIndex("objectId"));
        this.fileId = cursor.getString(cursor.getColumnIndex("fileId"));
        this.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        this.path = cursor.getString(cursor.getColumnIndex("path"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.dateCreated = cursor.getLong(cursor.getColumnIndex("dateCreated"));
        this.dateModified = cursor.getLong(cursor.getColumnIndex("dateModified"));
        this.type = cursor.getInt(cursor.getColumnIndex("type"));
        this.size = cursor.getLong(cursor.getColumnIndex("size"));
        this.parentId = cursor.getLong(cursor.getColumnIndex("parentId"));
        this.shareId = cursor.getLong(cursor.getColumnIndex("shareId"));
        this.thumbnail = cursor.getInt(cursor.getColumnIndex("thumbnail"));
        this.dirty = cursor.getInt(cursor.getColumnIndex("dirty"));
        this.syncing = cursor.getInt(cursor.getColumnIndex("syncing"));
        this.marked = cursor.getInt(cursor.getColumnIndex("marked"));

        // If reading sortpref throws CursorIndexOutOfBoundsException, the default sort preference
        // is used instead.
        try {
            this.sortPref = cursor.getString(cursor.getColumnIndex("sortpref"));
        } catch (CursorIndexOutOfBoundsException e) {
            this.sortPref = SortPrefs.getDefault(true);
        }

        // If this read throws, loaded keeps its current value, which is 0 for an object built from
        // a cursor.
        try {
            this.loaded = cursor.getInt(cursor.getColumnIndex("loaded"));
        } catch (CursorIndexOutOfBoundsException e) {
            ;
        }

    }

    /**
     * Orders by fileId as text, so "10" sorts before "9". Any object that is not a File2 compares
     * as -1. fileId must be non-null.
     */
    @Override
    public int compareTo(Object other) {
        return other instanceof File2 ? this.fileId.compareTo(((File2) other).fileId) : -1;
    }

    @Override
    public String toString() {
        return this.path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The base fields go first, matching the Parcel constructor.
        super.writeToParcel(parcel, flags);
        parcel.writeLong(this.objectId);
        parcel.writeString(this.fileId);
        parcel.writeLong(this.companyId);
        parcel.writeLong(this.dateCreated);
        parcel.writeLong(this.dateModified);
        parcel.writeLong(this.shareId);
        parcel.writeInt(this.dirty);
        parcel.writeInt(this.syncing);
        parcel.writeInt(this.marked);
        parcel.writeInt(this.loaded);
        parcel.writeTypedList(this.revisions);
        parcel.writeTypedList(this.links);
        parcel.writeString(this.sortPref);
    }

    /**
     * Extends the base values with this class's columns. Revisions and links are not stored.
     */
    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("objectId", Long.valueOf(this.objectId));
        values.put("fileId", this.fileId);
        values.put("companyId", Long.valueOf(this.companyId));
        values.put("dateCreated", Long.valueOf(this.dateCreated));
        values.put("dateModified", Long.valueOf(this.dateModified));
        values.put("shareId", Long.valueOf(this.shareId));
        values.put("dirty", Integer.valueOf(this.dirty));
        values.put("syncing", Integer.valueOf(this.syncing));
        values.put("marked", Integer.valueOf(this.marked));
        values.put("loaded", Integer.valueOf(this.loaded));
        values.put("sortpref", this.sortPref);
        return values;
    }

    /**
     * Turns the type code back into the server's name; any code other than 0, 1 or 2 returns null.
     */
    public final String getTypeName() {
        String typeName = null;
        switch (this.type) {
            case 0:
                typeName = "file";
                break;
            case 1:
                typeName = "dir";
                break;
            case 2:
                typeName = "share";
        }

        return typeName;
    }

    /**
     * Only the exact path "/" counts as root.
     */
    public final boolean isRoot() {
        return "/".equals(this.path);
    }

    /**
     * Maps the name's extension to a MIME type through MimeTypeMap. A type beginning with audio or
     * video counts as media, so "clip.mp4", which maps to video/mp4, gives true. A missing
     * extension or an unknown MIME type gives false.
     */
    public final boolean isMedia() {
        boolean media = false;
        String extension = CloudObjChecks.getExtension(this.name);
        if (extension != null) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType != null
                    && (mimeType.startsWith("audio") || mimeType.startsWith("video"))) {
                media = true;
            }
        }

        return media;
    }
}
