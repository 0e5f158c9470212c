package com.torrinor.cloud.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a link request from a parcel.
 */
final class LinkRequestCreator implements Parcelable.Creator<LinkApi.LinkRequest> {

    @Override
    public LinkApi.LinkRequest createFromParcel(Parcel parcel) {
        return new LinkApi.LinkRequest(parcel);
    }

    @Override
    public LinkApi.LinkRequest[] newArray(int size) {
        return new LinkApi.LinkRequest[size];
    }
}
