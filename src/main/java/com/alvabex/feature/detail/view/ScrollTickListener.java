/*
 * Receives a notification on each scroll step, as sent by RecyclerScrollDispatcher.
 */
package com.alvabex.feature.detail.view;

public interface ScrollTickListener {
    void onScrollTick();
}
