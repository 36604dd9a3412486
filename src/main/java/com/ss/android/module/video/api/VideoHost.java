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

    void onHostDetached();
}
