/*
 * Holds one recipient of a shared link: an email, a display name and a text permission such as
 * read or sync. It is filled from server JSON, a database row, a Parcel or constructor arguments,
 * and toJson builds the request form that either sets the permission or asks for removal.
 */
package com.torrinor.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkRecipient implements Parcelable {
    private String email;
    private String name;
    private String permissions;
    /**
     * Kept only in memory and in parcels; neither toContentValues nor bindToCursor carries it.
     */
    private boolean removed = false;

    public LinkRecipient() {
    }

    public LinkRecipient(JSONObject jsonObject) throws JSONException {
        email = jsonObject.getString("email");
        // Missing name parts are empty, so a recipient without names gets a single space;
        // permissions default to read.
        name = jsonObject.optString("first_name", "") + " " + jsonObject.optString("last_name", "");
        permissions = jsonObject.optString("permissions", "read");
    }

    /**
     * Leaves name and permissions null.
     */
    public LinkRecipient(String email) {
        this.email = email;
    }

    public LinkRecipient(String email, String permissions) {
        this.email = email;
        this.name = "";
        this.permissions = permissions;
    }

    public LinkRecipient(Parcel p) {
        email = p.readString();
        name = p.readString();
        permissions = p.readString();
        removed = p.readInt() == 1;
    }

    public final void bindToCursor(Cursor cursor) {
        email = cursor.getString(cursor.getColumnIndex("email"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        permissions = cursor.getString(cursor.getColumnIndex("permissions"));
    }

    public final String getEmail() {
        return email;
    }

    public final String getName() {
        return name;
    }

    public final String getPermissions() {
        return permissions;
    }

    /**
     * Replaces any prior value, including manage, with either sync or read.
     */
    public final void setSyncPermission(boolean setOn) {
        permissions = setOn ? "sync" : "read";
    }

    public final void markRemoved() {
        removed = true;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("email", email);
        // A removed recipient sends remove set to true and leaves out permissions entirely.
        if (removed) {
            jsonObject.put("remove", true);
        } else {
            jsonObject.put("permissions", permissions);
        }
        return jsonObject;
    }

    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("email", email);
        contentValues.put("name", name);
        contentValues.put("permissions", permissions);
        return contentValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(email);
        p.writeString(name);
        p.writeString(permissions);
        p.writeInt(removed ? 1 : 0);
    }

    public static final Creator CREATOR = new LinkRecipientCreator();
}
