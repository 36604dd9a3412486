package com.ss.android.module.video.api;

/**
 * Callback a screen hands to the video controller and its layer host.
 */
public interface VideoCallback {
}
