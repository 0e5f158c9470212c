package com.torrinor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Revision2 from a parcel.
 */
final class Revision2Creator implements Parcelable.Creator<Revision2> {

    @Override
    public Revision2 createFromParcel(Parcel parcel) {
        return new Revision2(parcel);
    }

    @Override
    public Revision2[] newArray(int size) {
        return new Revision2[size];
    }
}
