package com.ss.android.module.detail;

public class FeedFlags {

    // the type is kept in bits 29 and 30 of the flags
    public static boolean isTypeOne(int feedFlags) {
        // Keeps only bits 29 and 30. With both set (0x60000000), neither check matches.
        int type = (feedFlags & 0x60000000);
        return type == 1 << 29;
    }

    public static boolean isTypeTwo(int feedFlags) {
        int type = (feedFlags & 0x60000000);
        return type == 1 << 30;
    }

    public static int clearTypeBits(int feedFlags) {
        // Clears just bits 29 and 30; for example 0x60000001 becomes 1.
        return (feedFlags & 0x9fffffff);
    }
}
