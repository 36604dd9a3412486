package com.ss.android.media;

/**
 * Hears the play state of a video view.
 */
public interface DismissListener {
    void onPlayStateChanged(boolean playing);

    void onPlayComplete();
}
