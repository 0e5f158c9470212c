package com.torrinor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a File2 from a parcel.
 */
final class File2Creator implements Parcelable.Creator<File2> {

    @Override
    public File2 createFromParcel(Parcel parcel) {
        return new File2(parcel);
    }

    @Override
    public File2[] newArray(int size) {
        return new File2[size];
    }
}
