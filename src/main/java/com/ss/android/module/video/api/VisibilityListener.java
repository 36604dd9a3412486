package com.ss.android.module.video.api;

/**
 * Visibility listener for video view.
 */
public interface VisibilityListener {
    /**
     * isShown is true when the video view becomes visible and false when it is hidden.
     */
    void onVisibilityChanged(boolean isShown);
}
