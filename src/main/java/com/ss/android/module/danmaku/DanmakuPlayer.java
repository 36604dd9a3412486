package com.ss.android.module.danmaku;

import com.ss.android.module.video.api.VideoPlugin;

/**
 * Video plugin that controls danmaku visibility and receives send results.
 */
public interface DanmakuPlayer extends VideoPlugin {

    void setDanmakuVisible(boolean visible);

    void setDanmakuShown(boolean isShown);

    void onDanmakuResult(long id, boolean success, String errorMsg);

    int getDanmakuCount();

    /** The on/off switch of the layer: false hides it and stops its fetching, true shows it again. */
    void setDanmakuHidden(boolean shown);

    // ---- Other names the player uses ----

    /** Full-screen state of the player; the same as setDanmakuShown. */
    default void setFullScreen(boolean fullScreen) {
        setDanmakuShown(fullScreen);
    }

    /** The player's danmaku switch (on or off); the same as setDanmakuHidden. */
    default void setDanmakuEnabled(boolean enabled) {
        setDanmakuHidden(enabled);
    }

    /** Same as getDanmakuCount. */
    default int getPlayCount() {
        return getDanmakuCount();
    }
}
