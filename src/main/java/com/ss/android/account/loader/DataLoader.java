package com.ss.android.account.loader;

/**
 * A paged list loaded in the background.
 */
public interface DataLoader {

    /** Told on the main thread after each page. */
    interface Callback {
        void onLoadFinished(boolean hasMore, boolean success, int errorCode);
    }
}
