/*
 * Callback given an over-scroll decor's old and new state.
 */
package com.ss.android.article.base.ui.overscroll;

public interface OverScrollStateListener {
    void onOverScrollStateChange(OverScrollDecor decor, int oldState, int newState);
}
