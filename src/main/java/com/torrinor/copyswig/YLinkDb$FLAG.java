/*
 * Mirrors the native link status, permission, type and state flags as enum constants, each reading
 * its integer from a native getter when the class loads.
 */
package com.torrinor.copyswig;

public enum YLinkDb$FLAG {
    LINK_STATUS_NEW(CopySwigJNI.YLinkDb_LINK_STATUS_NEW_get()),
    LINK_STATUS_VIEWED(CopySwigJNI.YLinkDb_LINK_STATUS_VIEWED_get()),
    LINK_STATUS_HIDDEN(CopySwigJNI.YLinkDb_LINK_STATUS_HIDDEN_get()),
    LINK_PERM_READ(CopySwigJNI.YLinkDb_LINK_PERM_READ_get()),
    LINK_PERM_SYNC(CopySwigJNI.YLinkDb_LINK_PERM_SYNC_get()),
    LINK_PERM_MANAGE(CopySwigJNI.YLinkDb_LINK_PERM_MANAGE_get()),
    LINK_TYPE_PUBLIC(CopySwigJNI.YLinkDb_LINK_TYPE_PUBLIC_get()),
    LINK_TYPE_PRIVATE(CopySwigJNI.YLinkDb_LINK_TYPE_PRIVATE_get()),
    LINK_STATE_SYNCING(CopySwigJNI.YLinkDb_LINK_STATE_SYNCING_get());

    public final int swigValue() {
        return swigValue;
    }

    public static YLinkDb$FLAG swigToEnum(int swigValue) {
        YLinkDb$FLAG[] swigValues = YLinkDb$FLAG.class.getEnumConstants();
        // Fast path: when a constant sits at the index equal to its value, for example value 2 at
        // index 2, it is returned directly. Otherwise every constant is scanned, and an unmatched
        // value throws.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (YLinkDb$FLAG swigEnum : swigValues)
            if (swigEnum.swigValue == swigValue)
                return swigEnum;
        throw new IllegalArgumentException("No enum " + YLinkDb$FLAG.class + " with value " + swigValue);
    }

    private YLinkDb$FLAG() {
        this.swigValue = YLinkDb$FLAG$SwigNext.next++;
    }

    private YLinkDb$FLAG(int swigValue) {
        this.swigValue = swigValue;
        // Keeps the shared counter one past the latest explicit value, so that any later implicit
        // constant would follow it.
        YLinkDb$FLAG$SwigNext.next = swigValue + 1;
    }

    private YLinkDb$FLAG(YLinkDb$FLAG swigEnum) {
        this.swigValue = swigEnum.swigValue;
        YLinkDb$FLAG$SwigNext.next = this.swigValue + 1;
    }

    private final int swigValue;
}
