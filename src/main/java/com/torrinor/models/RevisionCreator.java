package com.torrinor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Revision from a Parcel.
 */
class RevisionCreator implements Parcelable.Creator<Revision> {
	public Revision createFromParcel(Parcel in) {
		return new Revision(in);
	}

	public Revision[] newArray(int size) {
		return new Revision[size];
	}
}
