/*
 * Holds long flag constants built with BitUtils.bitMask: the two transfer codes (indices 0 and 1)
 * and the open flags for signing a document and for opening it read-only (indices 2 and 3).
 */
package com.torrinor.menu;

import com.cyroza.common.util.BitUtils;

public interface OpenFlags {
    public static final long PRIMARY_TRANSFER_CODE = BitUtils.bitMask(0);
    public static final long SECONDARY_TRANSFER_CODE = BitUtils.bitMask(1);
    public static final long SIGN_NOW = BitUtils.bitMask(2);
    public static final long READ_ONLY = BitUtils.bitMask(3);
}
