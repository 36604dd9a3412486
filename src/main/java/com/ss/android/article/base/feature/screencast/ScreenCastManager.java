package com.ss.android.article.base.feature.screencast;

/**
 * Casting to a TV. No cast device service is part of this app, so there is nothing to discover or
 * connect when the main screen starts.
 */
public class ScreenCastManager {

    public static void init() {
    }
}
