/*
 * One part of a file's content as the REST server lists it: its fingerprint, its offset in the
 * file and its size. Parcelable so that a Revision can carry its parts.
 */
package com.torrinor.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Part implements Parcelable {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.torrinor.providers.CopyContentProvider/parts");

	@Expose @SerializedName("fingerprint")
	public String mFingerprint;
	@Expose @SerializedName("offset")
	public long mOffset;
	@Expose @SerializedName("size")
	public long mSize;

	public Part(String fingerprint, long offset, long size) {
		mFingerprint = fingerprint;
		mOffset = offset;
		mSize = size;
	}

	public Part(JSONObject data) throws JSONException {
		this(data.getString("fingerprint"), data.optLong("offset"), data.getLong("size"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mFingerprint);
		dest.writeLong(mOffset);
		dest.writeLong(mSize);
	}

	public static final Parcelable.Creator<Part> CREATOR = new Parcelable.Creator<Part>() {
		public Part createFromParcel(Parcel in) {
			return new Part(in.readString(), in.readLong(), in.readLong());
		}

		public Part[] newArray(int size) {
			return new Part[size];
		}
	};
}
