/*
 * Converts byte counts to binary kilo, mega and giga units as floats; for example, 1,572,864 bytes
 * gives 1.5 megabytes.
 */
package com.ss.android.offline.offline;

public class FileSizeUtil {
    public static float toMegabytes(long bytes) {
        return (float) bytes / (1024 * 1024);
    }
    public static float toGigabytes(long bytes) {
        return (float) bytes / (1024 * 1024 * 1024);
    }
    public static float toKilobytes(long bytes) {
        return (float) bytes / 1024;
    }
}
