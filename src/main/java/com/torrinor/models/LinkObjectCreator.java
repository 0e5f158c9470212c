package com.torrinor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a LinkObject from a parcel.
 */
final class LinkObjectCreator implements Parcelable.Creator<LinkObject> {

    @Override
    public LinkObject createFromParcel(Parcel parcel) {
        return new LinkObject(parcel);
    }

    @Override
    public LinkObject[] newArray(int size) {
        return new LinkObject[size];
    }
}
