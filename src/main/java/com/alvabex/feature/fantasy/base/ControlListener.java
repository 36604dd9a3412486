/*
 * Callbacks for player controls: showing and hiding, screen mode, mute, and playback events from
 * buffering through release.
 */
package com.alvabex.feature.fantasy.base;

public interface ControlListener {
    void showControls();

    void hideControls();

    void setScreenMode(int mode);

    void setMuted(boolean muted);

    void onRelease();

    void onBuffering();

    void onPlayStart();

    void onPlayEnd();
}
