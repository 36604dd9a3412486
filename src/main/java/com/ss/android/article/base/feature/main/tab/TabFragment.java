package com.ss.android.article.base.feature.main.tab;

/**
 * A main-screen tab page.
 */
public interface TabFragment {
    boolean isPlayingVideo();
}
