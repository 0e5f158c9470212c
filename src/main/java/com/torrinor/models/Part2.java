package com.torrinor.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One part of a revision, kept as the JSON object the cloud sent.
 */
public class Part2 implements Parcelable {
    private final String json;

    public Part2(JSONObject jsonObject) {
        json = jsonObject.toString();
    }

    Part2(Parcel p) {
        json = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(json);
    }

    public static final Creator<Part2> CREATOR = new Creator<Part2>() {
        @Override
        public Part2 createFromParcel(Parcel p) {
            return new Part2(p);
        }

        @Override
        public Part2[] newArray(int size) {
            return new Part2[size];
        }
    };
}
