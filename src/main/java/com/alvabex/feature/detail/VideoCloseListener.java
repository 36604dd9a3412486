/*
 * Exits the detail page with the page_close_button source when a close is requested. It does so
 * only for user-initiated requests while the page is active.
 */
package com.alvabex.feature.detail;

import com.ss.android.module.video.api.IXGVideoController;

class VideoCloseListener implements IXGVideoController.VideoControllerListener {
    final VideoDetailPage detail;

    VideoCloseListener(VideoDetailPage page) {
        detail = page;
    }

    @Override
    public void onCloseRequested(boolean user) {
        if (detail.isActive() && user) {
            detail.exitDetail("page_close_button");
        }
    }
}
