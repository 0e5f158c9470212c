/*
 * Holds two long flag constants built with BitUtils.bitMask from indices 0 and 1.
 */
package com.torrinor.menu;

import com.cyroza.common.util.BitUtils;

public interface OpenFlags {
    public static final long PRIMARY_TRANSFER_CODE = BitUtils.bitMask(0);
    public static final long SECONDARY_TRANSFER_CODE = BitUtils.bitMask(1);
}
