package com.ss.android.danmaku.danmaku.model;

/**
 * Lets the danmaku clock follow an outside clock (the player).
 */
public abstract class AbsDanmakuSync {
    public static final int SYNC_STATE_HALT = 1;
    public static final int SYNC_STATE_PLAYING = 2;

    /**
     * The outside clock's time in ms.
     */
    public abstract long getUptimeMillis();

    /**
     * SYNC_STATE_PLAYING while the outside clock runs, SYNC_STATE_HALT otherwise.
     */
    public abstract int getSyncState();

    /**
     * Whether the layer plays only while the outside clock plays.
     */
    public boolean isSyncPlayingState() {
        return false;
    }
}
