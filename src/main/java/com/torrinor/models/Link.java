/*
 * Holds one shared link and its recipients, filled from a server JSON object, a database cursor
 * row or a Parcel, and written back out to a Parcel or to ContentValues for a database row. The
 * JSON path turns text codes for status and permissions into small integers and scales two
 * timestamps by 1000, so rows and parcels hold the already converted values. Recipients travel
 * only through JSON and parcels; rows carry only the recipientsLoaded flag, which records whether
 * the JSON had a recipients array. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.torrinor.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyroza.common.util.LogUtils;

public class Link implements Parcelable {
    /**
     * Boxed so that an unsaved link has no id at all: null means no row id, and getId reports 0
     * for it.
     */
    private Long id;
    private String token = null;
    private String name = null;
    private String url = null;
    private long creatorId = 0;
    private long companyId = 0;
    private long dateInvited = 0;
    private long dateCreated;
    private long expiration = 0;
    /**
     * 1 means public; isPublic compares against exactly 1, so any other value counts as not
     * public.
     */
    private int publicFlag = 1;
    private String senderName = null;
    private String senderEmail = null;
    private long referenceCount = 0;
    private long objectCount = 0;
    // 0 = new, 1 = viewed, 2 = hidden
    private int status = 2;
    // 0 = read, 1 = sync, 2 = manage
    private int permissions = 0;
    /**
     * 1 while syncing, as tested by isSyncing; fromJson sets 0 when the key is absent.
     */
    private int syncing;
    /**
     * 1 when the JSON held a recipients array and the list below was filled, otherwise 0; stored
     * with the row because the list itself is not.
     */
    private int recipientsLoaded = 0;
    /**
     * Filled by fromJson or from a parcel, and never written to ContentValues.
     */
    private ArrayList recipients = new ArrayList<LinkRecipient>();

    public Link() {
    }

    public Link(Cursor cursor) {
        bindToCursor(cursor);
    }

    public Link(JSONObject jsonObject) throws JSONException {
        fromJson(jsonObject);
    }

    /**
     * An id written as 0 comes back as null, so an id of 0 does not survive a parcel round trip,
     * though getId still reports 0.
     */
    public Link(Parcel p) {
        id = p.readLong();
        if (id == 0) {
            id = null;
        }
        token = p.readString();
        name = p.readString();
        url = p.readString();
        creatorId = p.readLong();
        companyId = p.readLong();
        dateInvited = p.readLong();
        dateCreated = p.readLong();
        expiration = p.readLong();
        publicFlag = p.readInt();
        senderName = p.readString();
        senderEmail = p.readString();
        referenceCount = p.readLong();
        objectCount = p.readLong();
        status = p.readInt();
        permissions = p.readInt();
        syncing = p.readInt();
        recipientsLoaded = p.readInt();
        p.readTypedList(recipients, LinkRecipient.CREATOR);
    }

    public final long getId() {
        return id == null ? 0 : id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getToken() {
        return token;
    }

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }

    public final long getCreatorId() {
        return creatorId;
    }

    public final long getCompanyId() {
        return companyId;
    }

    public final long getDateInvited() {
        return dateInvited;
    }

    public final long getDateCreated() {
        return dateCreated;
    }

    public final boolean isPublic() {
        return publicFlag == 1;
    }

    public final String getSenderName() {
        return senderName;
    }

    public final String getSenderEmail() {
        return senderEmail;
    }

    public final long getObjectCount() {
        return objectCount;
    }

    public final int getStatus() {
        return status;
    }

    public final int getPermissions() {
        return permissions;
    }

    public final void setPermissionsToManage() {
        permissions = 2;
    }

    public final boolean isSyncing() {
        return syncing == 1;
    }

    /**
     * Returns the live list, so any change the caller makes alters this link.
     */
    public final ArrayList getRecipients() {
        return recipients;
    }

    /**
     * Required keys use getters that throw JSONException when missing, while invite_time,
     * invite_creator, status, permissions, syncing and recipients are optional.
     */
    public final void fromJson(JSONObject jsonObject) throws JSONException {
        // Prefers link_token and falls back to token when link_token is absent or null.
        if (jsonObject.isNull("link_token")) {
            token = jsonObject.getString("token");
        } else {
            token = jsonObject.getString("link_token");
        }
        name = jsonObject.getString("link_name");
        url = jsonObject.getString("url");
        creatorId = jsonObject.getLong("creator");
        // A JSON null read as text gives "null", which maps to 0; any other text must parse as a
        // long or NumberFormatException is thrown.
        String companyIdString = jsonObject.getString("company_id");
        companyId = "null".equals(companyIdString) ? 0 : Long.parseLong(companyIdString);
        // Both times are scaled by 1000, for example 1500000000 becomes 1500000000000; a missing
        // invite_time gives 0.
        dateInvited = jsonObject.optLong("invite_time") * 1000;
        dateCreated = jsonObject.getLong("created_time") * 1000;
        // Unlike the two times above, expiration is kept unscaled; an empty string gives 0.
        String expirationString = jsonObject.getString("expire");
        expiration = TextUtils.isEmpty(expirationString) ? 0 : Long.parseLong(expirationString);
        publicFlag = jsonObject.getInt("public");
        JSONObject inviteJsonObject = jsonObject.optJSONObject("invite_creator");
        if (inviteJsonObject != null) {
            // Missing name parts read as empty strings, so a creator with no names yields a single
            // space.
            senderName = inviteJsonObject.optString("first_name") + " " + inviteJsonObject.optString("last_name");
            senderEmail = inviteJsonObject.optString("username");
        } else {
            senderName = "";
            senderEmail = "";
        }
        referenceCount = jsonObject.getLong("reference_count");
        objectCount = jsonObject.getLong("object_count");
        // optString returns an empty string when status is absent, which lands in the hidden case
        // 2, matching the field default.
        String statusString = jsonObject.optString("status");
        if ("new".equals(statusString)) {
            status = 0;
        } else if ("viewed".equals(statusString)) {
            status = 1;
        } else if ("".equals(statusString) || "hide".equals(statusString)) {
            status = 2;
        } else {
            throw new IllegalArgumentException("Unknown status: " + statusString);
        }
        // An absent permissions key maps to read (0); any unlisted text throws and leaves the link
        // partly filled with the fields set so far.
        String permissionsString = jsonObject.optString("permissions");
        if ("".equals(permissionsString) || "read".equals(permissionsString)) {
            permissions = 0;
        } else if ("sync".equals(permissionsString)) {
            permissions = 1;
        } else if ("manage".equals(permissionsString)) {
            permissions = 2;
        } else {
            throw new IllegalArgumentException("Unknown permissions: " + permissionsString);
        }
        syncing = jsonObject.optInt("syncing", 0);
        if (!jsonObject.isNull("recipients")) {
            JSONArray jsonArray = jsonObject.getJSONArray("recipients");
            // Walks the array from its last element to its first, so entries a, b, c end up in the
            // list as c, b, a, appended after anything the list already held.
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                recipients.add(new LinkRecipient(jsonArray.getJSONObject(i)));
            }
            recipientsLoaded = 1;
        } else {
            recipientsLoaded = 0;
        }
    }

    /**
     * Column names match those written by toContentValues; the first pass copies each recognised
     * column and skips unknown ones.
     */
    public final void bindToCursor(Cursor cursor) {
        for (int i = cursor.getColumnCount() - 1; i >= 0; i--) {
            String columnName = cursor.getColumnName(i);
            if ("_id".equals(columnName)) {
                id = cursor.getLong(i);
            } else if ("token".equals(columnName)) {
                token = cursor.getString(i);
            } else if ("name".equals(columnName)) {
                name = cursor.getString(i);
            } else if ("url".equals(columnName)) {
                url = cursor.getString(i);
            } else if ("creatorId".equals(columnName)) {
                creatorId = cursor.getLong(i);
            } else if ("companyId".equals(columnName)) {
                companyId = cursor.getLong(i);
            } else if ("dateInvited".equals(columnName)) {
                dateInvited = cursor.getLong(i);
            } else if ("dateCreated".equals(columnName)) {
                dateCreated = cursor.getLong(i);
            } else if ("expiration".equals(columnName)) {
                expiration = cursor.getLong(i);
            } else if ("public".equals(columnName)) {
                publicFlag = cursor.getInt(i);
            } else if ("senderName".equals(columnName)) {
                senderName = cursor.getString(i);
            } else if ("senderEmail".equals(columnName)) {
                senderEmail = cursor.getString(i);
            } else if ("referenceCount".equals(columnName)) {
                referenceCount = cursor.getLong(i);
            } else if ("objectCount".equals(columnName)) {
                objectCount = cursor.getLong(i);
            } else if ("status".equals(columnName)) {
                status = cursor.getInt(i);
            } else if ("permissions".equals(columnName)) {
                permissions = cursor.getInt(i);
            } else if ("syncing".equals(columnName)) {
                syncing = cursor.getInt(i);
            } else if ("recipientsLoaded".equals(columnName)) {
                recipientsLoaded = cursor.getInt(i);
            }
        }

        LogUtils.debug("Link bindToCursor");

        // This second pass looks each column up by name again, so the cursor must contain all of
        // these columns, and its values overwrite those from the loop.
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        token = cursor.getString(cursor.getColumnIndex("token"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        url = cursor.getString(cursor.getColumnIndex("url"));
        senderName = cursor.getString(cursor.getColumnIndex("senderName"));
        companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        creatorId = cursor.getLong(cursor.getColumnIndex("creatorId"));
        dateInvited = cursor.getLong(cursor.getColumnIndex("dateInvited"));
        dateCreated = cursor.getLong(cursor.getColumnIndex("dateCreated"));
        expiration = cursor.getLong(cursor.getColumnIndex("expiration"));
        publicFlag = cursor.getInt(cursor.getColumnIndex("public"));
        senderName = cursor.getString(cursor.getColumnIndex("senderName"));
        senderEmail = cursor.getString(cursor.getColumnIndex("senderEmail"));
        referenceCount = cursor.getLong(cursor.getColumnIndex("referenceCount"));
        objectCount = cursor.getLong(cursor.getColumnIndex("objectCount"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
        permissions = cursor.getInt(cursor.getColumnIndex("permissions"));
        syncing = cursor.getInt(cursor.getColumnIndex("syncing"));
        recipientsLoaded = cursor.getInt(cursor.getColumnIndex("recipientsLoaded"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // A null id is written as 0, which the Parcel constructor turns back into null.
        p.writeLong(id == null ? 0 : id);
        p.writeString(token);
        p.writeString(name);
        p.writeString(url);
        p.writeLong(creatorId);
        p.writeLong(companyId);
        p.writeLong(dateInvited);
        p.writeLong(dateCreated);
        p.writeLong(expiration);
        p.writeInt(publicFlag);
        p.writeString(senderName);
        p.writeString(senderEmail);
        p.writeLong(referenceCount);
        p.writeLong(objectCount);
        p.writeInt(status);
        p.writeInt(permissions);
        p.writeInt(syncing);
        p.writeInt(recipientsLoaded);
        p.writeTypedList(recipients);
    }

    public static final Creator CREATOR = new LinkCreator();

    /**
     * Builds a row without the recipients themselves; _id is added only when the id is set.
     */
    public final ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        if (id != null) {
            cv.put("_id", id);
        }
        cv.put("token", token);
        cv.put("name", name);
        cv.put("url", url);
        cv.put("creatorId", creatorId);
        cv.put("companyId", companyId);
        cv.put("dateInvited", dateInvited);
        cv.put("dateCreated", dateCreated);
        cv.put("expiration", expiration);
        cv.put("public", publicFlag);
        cv.put("senderName", senderName);
        cv.put("senderEmail", senderEmail);
        cv.put("referenceCount", referenceCount);
        cv.put("objectCount", objectCount);
        cv.put("status", status);
        cv.put("permissions", permissions);
        cv.put("syncing", syncing);
        cv.put("recipientsLoaded", recipientsLoaded);
        return cv;
    }

    @Override
    public String toString() {
        return token + " (" + name + ")";
    }
}
