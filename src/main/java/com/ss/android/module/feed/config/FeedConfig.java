package com.ss.android.module.feed.config;

/**
 * Feed layout choices shared by the feed screens.
 */
public class FeedConfig {

    /**
     * The header bar is moved through its view translation, so its current position is read back
     * from the view rather than from a kept offset.
     */
    public static boolean useViewTranslationY() {
        return true;
    }
}
