package com.torrinor.cloud.api;

/**
 * What {@link LinkApi#listLinks} asks the server to list.
 */
public class ListLinksOptions {
    public boolean includeCreated;
    public boolean includeExpired;
    public boolean includeEmpty;
    public boolean includeInbox;
    public boolean includeHidden;
    public boolean includeRecipients;
    public boolean includeCompany;
    public int limit;
    public int offset;
    public boolean excludeSyncing;
    public boolean includeTotalItems;
}
