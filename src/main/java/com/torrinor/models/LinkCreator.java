package com.torrinor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Link from a parcel.
 */
final class LinkCreator implements Parcelable.Creator<Link> {

    @Override
    public Link createFromParcel(Parcel parcel) {
        return new Link(parcel);
    }

    @Override
    public Link[] newArray(int size) {
        return new Link[size];
    }
}
