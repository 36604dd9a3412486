/*
 * True only when every bit of flag is set in value, so a flag of 0 always matches.
 */
package com.ss.android.common.util;

public class FlagUtils {

    public static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
