/*
 * Single callback told whether something is now playing or not.
 */
package com.ss.android.module.video.api;

public interface IPlayStateListener {
    void onPlayStateChanged(boolean playing);
}
