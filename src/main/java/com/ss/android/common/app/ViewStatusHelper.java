package com.ss.android.common.app;

/** Whether the detail page currently shows its loading, error and empty states. */
public class ViewStatusHelper {

    private static boolean sLoading;
    private static boolean sError;
    private static boolean sEmpty;

    public static void setStatus(boolean loading, boolean error, boolean empty) {
        sLoading = loading;
        sError = error;
        sEmpty = empty;
    }

    public static boolean isLoading() {
        return sLoading;
    }

    public static boolean isError() {
        return sError;
    }

    public static boolean isEmpty() {
        return sEmpty;
    }
}
