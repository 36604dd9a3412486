/*
 * Danmaku list stub that reacts only to setScrollable. It restores the zoom on the next layout
 * change, but only when the content view exists, the page is fullscreen and scrollable is true.
 */
package com.alvabex.feature.detail;

import com.ss.android.module.danmaku.DanmakuListView;

class DanmakuVisibilityListener extends DanmakuListView.EmptyDanmakuListView {
    final VideoDetailPage detail;

    DanmakuVisibilityListener(VideoDetailPage page) {
        detail = page;
    }

    @Override
    public void setScrollable(boolean scrollable) {
        if (detail.detailContentView != null) {
            if (detail.isFullscreen() && scrollable) {
                detail.detailContentView.restoreZoomOnLayoutChange();
            }
        }
    }
}
