package com.torrinor.cloud.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrinor.models.LinkRecipient;

import java.util.ArrayList;

public class LinkApi$LinkRequest implements Parcelable {

    public static final Creator CREATOR = new LinkRequestCreator();
    protected boolean publicLink = true;
    protected int tokenLength = 15;
    protected boolean emailRecipients = false;
    protected String token;
    protected String expire;
    protected String senderName;
    protected String senderEmail;
    protected String linkName;
    protected String status;
    protected int remove;
    protected ArrayList paths = new ArrayList();
    protected ArrayList recipients = new ArrayList();

    public LinkApi$LinkRequest() {
    }

    public LinkApi$LinkRequest(Parcel parcel) {
        this.token = parcel.readString();
        this.publicLink = parcel.readInt() == 1;
        this.expire = parcel.readString();
        this.tokenLength = parcel.readInt();
        this.senderName = parcel.readString();
        this.senderEmail = parcel.readString();
        this.emailRecipients = parcel.readInt() == 1;
        this.linkName = parcel.readString();
        this.status = parcel.readString();
        this.remove = parcel.readInt();
        parcel.readStringList(this.paths);
        parcel.readTypedList(this.recipients, LinkRecipient.CREATOR);
    }

    public final LinkApi$LinkRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public final LinkApi$LinkRequest setPublic(boolean publicLink) {
        this.publicLink = publicLink;
        return this;
    }

    public final LinkApi$LinkRequest setSenderName(String senderName) {
        this.senderName = senderName;
        return this;
    }

    public final LinkApi$LinkRequest setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
        return this;
    }

    public final LinkApi$LinkRequest enableEmailRecipients() {
        this.emailRecipients = true;
        return this;
    }

    public final LinkApi$LinkRequest setLinkName(String linkName) {
        this.linkName = linkName;
        return this;
    }

    public final LinkApi$LinkRequest markViewed() {
        this.status = "viewed";
        return this;
    }

    public final LinkApi$LinkRequest setPaths(ArrayList paths) {
        this.paths = paths;
        return this;
    }

    public final LinkApi$LinkRequest setRecipients(ArrayList recipients) {
        this.recipients = recipients;
        return this;
    }

    public final ArrayList getPaths() {
        return this.paths;
    }

    @Override
    public int describeContents() {
        return this.paths.hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.token);
        parcel.writeInt(this.publicLink ? 1 : 0);
        parcel.writeString(this.expire);
        parcel.writeInt(this.tokenLength);
        parcel.writeString(this.senderName);
        parcel.writeString(this.senderEmail);
        parcel.writeInt(this.emailRecipients ? 1 : 0);
        parcel.writeString(this.linkName);
        parcel.writeString(this.status);
        parcel.writeInt(this.remove);
        parcel.writeStringList(this.paths);
        parcel.writeTypedList(this.recipients);
    }
}
