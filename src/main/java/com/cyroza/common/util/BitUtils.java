/*
 * Provides a 64-bit polynomial string hash and single-bit flag masks.
 */
package com.cyroza.common.util;

/**
 * String hashing and single-bit flag helpers. Build a flag with
 * bitMask(int), combine flags with a bitwise OR and pass the result to
 * hasBits(long, long) to check whether a particular flag is on.
 */
public class BitUtils {

    public static long hash(String string) {
        long h = 1125899906842597L; // prime
        final int len = string.length();

        for (int i = 0; i < len; i++) {
            // Long arithmetic wraps on overflow; "a" gives 1125899906842597 * 31 + 97.
            h = 31 * h + string.charAt(i);
        }
        return h;
    }

    public static int bitMask(int b) {
        // Example: bitMask(3) is 8, and hasBits(8 | 2, 8) is true.
        return 0x01 << b;
    }

    public static boolean hasBits(long bitMask, long bits) {
        return (bitMask & bits) != 0;
    }
}
