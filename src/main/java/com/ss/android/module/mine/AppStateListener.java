package com.ss.android.module.mine;

/**
 * The message types the message page can show and which list item shows each: system messages
 * (type 10, a notice that opens the upload page) use item key 2, every other supported type
 * (diggs, comments, replies, follows, danmaku ...) uses item key 1.
 */
public final class AppStateListener {

    /** Sorted ascending, so callers can binarySearch it. */
    public static final int[] SUPPORTED_TYPES = {1, 2, 3, 5, 6, 8, 9, 10, 11, 1103};

    static final int SYSTEM_MESSAGE_TYPE = 10;

    private AppStateListener() {
    }

    /** The item key of the list item that shows the message: 2 for system messages, else 1. */
    public static int getViewType(NotificationMessage message) {
        return message != null && message.type == SYSTEM_MESSAGE_TYPE ? 2 : 1;
    }
}
