package com.torrinor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a LinkRecipient from a parcel.
 */
final class LinkRecipientCreator implements Parcelable.Creator<LinkRecipient> {

    @Override
    public LinkRecipient createFromParcel(Parcel parcel) {
        return new LinkRecipient(parcel);
    }

    @Override
    public LinkRecipient[] newArray(int size) {
        return new LinkRecipient[size];
    }
}
