package com.ss.android.article.base.ui.overscroll;

public interface OverScrollUpdateListener {
    /**
     * offset is the pull in pixels: positive at the start, negative at the end.
     */
    void onOverScrollUpdate(OverScrollDecor decor, int state, float offset);
}
