package com.ss.android.common.app;

/** Callbacks between an app page and the player it hosts. */
public final class AppCallbacks {
    private AppCallbacks() {
    }

    /** Told by the page's player when playback starts and when the page stops showing it. */
    public interface Callback {
        void onPlayStart();

        void onPageHidden();
    }
}
