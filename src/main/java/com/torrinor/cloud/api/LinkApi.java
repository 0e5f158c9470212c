/*
 * Wraps the cloud link calls as static methods, each building an ApiRequest named after the server
 * call, committing it through the shared CloudClient instance and returning the JSON response.
 * CloudException, IOException and JSONException pass through to the caller unchanged. LinkRequest
 * is a chainable builder for one link's settings, paths and recipients, and it can travel between
 * Android components as a Parcelable. createLinks puts a list of builders into one nested array.
 * updateLink spreads a single builder across top-level parameters.
 */
package com.torrinor.cloud.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrinor.cloud.ApiRequest;
import com.torrinor.cloud.CloudClient;
import com.torrinor.cloud.CloudException;
import com.torrinor.models.LinkRecipient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LinkApi {

    /**
     * Copies each ListLinksOptions field into a parameter of the same meaning, so options must not
     * be null.
     */
    public static JSONObject listLinks(ListLinksOptions options) throws CloudException, IOException, JSONException {
        return CloudClient.getInstance().commit(new ApiRequest("list_links")
                .param("include_created", options.includeCreated)
                .param("include_expired", options.includeExpired)
                .param("include_empty", options.includeEmpty)
                .param("include_inbox", options.includeInbox)
                .param("include_hidden", options.includeHidden)
                .param("include_recipients", options.includeRecipients)
                .param("include_company", options.includeCompany)
                .param("limit", options.limit)
                .param("offset", options.offset)
                .param("exclude_syncing", options.excludeSyncing)
                .param("include_total_items", options.includeTotalItems));
    }

    /**
     * include_created is always sent as false; only the inbox and company flags come from the
     * caller.
     */
    public static JSONObject countLinks(boolean includeInbox, boolean includeCompany) throws CloudException, IOException, JSONException {
        return CloudClient.getInstance().commit(new ApiRequest("count_links")
                .param("include_created", false)
                .param("include_inbox", includeInbox)
                .param("include_company", includeCompany));
    }

    /**
     * The casts make these calls resolve to the param overload that takes an Object.
     */
    public static JSONObject getLink(String linkToken, String path, boolean includeRecipients) throws CloudException, IOException, JSONException {
        return CloudClient.getInstance().commit(new ApiRequest("get_link")
                .param("link_token", (Object) linkToken)
                .param("path", (Object) path)
                .param("include_recipients", includeRecipients));
    }

    /**
     * Sends every request in one create_link call as a request_links array, keeping the input
     * order; an empty list sends an empty array.
     */
    public static JSONObject createLinks(List requests) throws CloudException, IOException, JSONException {
        ApiRequest apiRequest = new ApiRequest("create_link");
        JSONArray requestLinks = new JSONArray();
        Iterator requestIterator = requests.iterator();

        while (requestIterator.hasNext()) {
            // Every element must be a LinkRequest, or the cast throws ClassCastException.
            LinkRequest request = (LinkRequest) requestIterator.next();
            JSONObject linkObject = new JSONObject();
            JSONArray paths = new JSONArray();
            ArrayList pathList = request.paths;
            Iterator pathIterator = pathList.iterator();

            while (pathIterator.hasNext()) {
                String path = (String) pathIterator.next();
                paths.put(path);
            }

            JSONArray recipients = new JSONArray();
            ArrayList recipientList = request.recipients;
            Iterator recipientIterator = recipientList.iterator();

            while (recipientIterator.hasNext()) {
                LinkRecipient recipient = (LinkRecipient) recipientIterator.next();
                recipients.put(recipient.toJson());
            }

            // On Android, JSONObject.put with a null value removes the key. So a request whose
            // expire, sender or link name was never set omits those keys from its object. The
            // public flag goes out as 1 or 0, and token_length keeps its default of 15 unless
            // changed.
            linkObject.put("public", request.publicLink ? 1 : 0)
                    .put("expire", request.expire)
                    .put("token_length", request.tokenLength)
                    .put("sender_name", request.senderName)
                    .put("sender_email", request.senderEmail)
                    .put("email_recipients", request.emailRecipients)
                    .put("link_name", request.linkName)
                    .put("paths", paths)
                    .put("recipients", recipients);
            // One object per request, in the same position as in the input list.
            requestLinks.put(linkObject);
        }

        return CloudClient.getInstance().commit(apiRequest.param("request_links", requestLinks));
    }

    /**
     * Identifies the link by request.token. Recipients are always sent, as an empty array when
     * there are none.
     */
    public static JSONObject updateLink(LinkRequest request) throws CloudException, IOException, JSONException {
        ApiRequest apiRequest = new ApiRequest("update_link");
        JSONArray recipients = new JSONArray();
        ArrayList recipientList = request.recipients;
        Iterator recipientIterator = recipientList.iterator();

        while (recipientIterator.hasNext()) {
            LinkRecipient recipient = (LinkRecipient) recipientIterator.next();
            recipients.put(recipient.toJson());
        }

        // paths are only sent when the request carries any
        JSONArray paths = null;
        if (!request.paths.isEmpty()) {
            paths = new JSONArray();
            ArrayList pathList = request.paths;
            Iterator pathIterator = pathList.iterator();

            while (pathIterator.hasNext()) {
                String path = (String) pathIterator.next();
                paths.put(path);
            }
        }

        // status is "viewed" only after markViewed; otherwise it stays null. remove is sent as 0
        // unless it came from a parcel with another value.
        return CloudClient.getInstance().commit(apiRequest.param("token", (Object) request.token)
                .param("public", request.publicLink ? 1 : 0)
                .param("expire", (Object) request.expire)
                .param("sender_name", (Object) request.senderName)
                .param("sender_email", (Object) request.senderEmail)
                .param("email_recipients", request.emailRecipients)
                .param("link_name", (Object) request.linkName)
                .param("status", (Object) request.status)
                .param("remove", request.remove)
                .param("paths", paths)
                .param("recipients", recipients));
    }

    /**
     * A null recipient list is treated like an empty one, so an empty recipients array is still
     * sent.
     */
    public static JSONObject sendLink(String linkToken, List recipientList) throws CloudException, IOException, JSONException {
        ApiRequest apiRequest = new ApiRequest("send_link");
        JSONArray recipients = new JSONArray();
        if (recipientList != null) {
            Iterator recipientIterator = recipientList.iterator();

            while (recipientIterator.hasNext()) {
                LinkRecipient recipient = (LinkRecipient) recipientIterator.next();
                recipients.put(recipient.toJson());
            }
        }

        return CloudClient.getInstance().commit(apiRequest.param("link_token", (Object) linkToken).param("recipients", recipients));
    }

    /**
     * Holds one link's settings. A new request is public, has a token length of 15 and does not
     * email recipients. The setters return this so calls can be chained.
     */
    public static class LinkRequest implements Parcelable {

        public static final Parcelable.Creator<LinkRequest> CREATOR = new LinkRequestCreator();
        protected boolean publicLink = true;
        protected int tokenLength = 15;
        protected boolean emailRecipients = false;
        protected String token;
        protected String expire;
        protected String senderName;
        protected String senderEmail;
        protected String linkName;
        protected String status;
        /**
         * Within this class only the parcel constructor assigns remove, so a freshly built request
         * carries 0.
         */
        protected int remove;
        protected ArrayList paths = new ArrayList();
        protected ArrayList recipients = new ArrayList();

        public LinkRequest() {
        }

        /**
         * Must read fields in exactly the order writeToParcel writes them, because a Parcel has no
         * field names. Booleans arrive as ints, where 1 means true. The lists read into the ones
         * the field initializers have already created.
         */
        public LinkRequest(Parcel parcel) {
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

        public final LinkRequest setToken(String token) {
            this.token = token;
            return this;
        }

        public final LinkRequest setPublic(boolean publicLink) {
            this.publicLink = publicLink;
            return this;
        }

        public final LinkRequest setSenderName(String senderName) {
            this.senderName = senderName;
            return this;
        }

        public final LinkRequest setSenderEmail(String senderEmail) {
            this.senderEmail = senderEmail;
            return this;
        }

        public final LinkRequest enableEmailRecipients() {
            this.emailRecipients = true;
            return this;
        }

        public final LinkRequest setLinkName(String linkName) {
            this.linkName = linkName;
            return this;
        }

        public final LinkRequest markViewed() {
            this.status = "viewed";
            return this;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show up in this request.
         */
        public final LinkRequest setPaths(ArrayList paths) {
            this.paths = paths;
            return this;
        }

        public final LinkRequest setRecipients(ArrayList recipients) {
            this.recipients = recipients;
            return this;
        }

        /**
         * Returns the live list, not a copy.
         */
        public final ArrayList getPaths() {
            return this.paths;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes booleans as 1 or 0. The order here must match the Parcel constructor above, field
         * for field.
         */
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
}
