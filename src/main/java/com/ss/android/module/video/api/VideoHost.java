package com.ss.android.module.video.api;

/**
 * Video host.
 */
public interface VideoHost {
    /**
     * Gives out the controller that plays video for this host. onHostDetached is the host's detach
     * callback.
     */
    IXGVideoController getController();

    /** The same controller as getController. */
    default IXGVideoController getVideoController() {
        return getController();
    }

    void onHostDetached();
}
