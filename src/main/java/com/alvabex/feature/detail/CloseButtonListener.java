/*
 * Leaves the video detail page when the player's close control fires while the page is in inline
 * mode.
 */
package com.alvabex.feature.detail;

import com.ss.android.module.video.api.IXGVideoController;

class CloseButtonListener implements IXGVideoController.VideoControllerListener {
    final VideoDetailContentView host;

    CloseButtonListener(VideoDetailContentView videodetailcontentview) {
        host = videodetailcontentview;
    }

    @Override
    public void onCloseRequested(boolean flag) {
        // A false flag or a page that is not inline ignores the request.
        if (!host.getVideoDetailPage().isInlineMode() || !flag) return;
        else {
            host.getVideoDetailPage().exitDetail("page_close_button");
            return;
        }
    }
}
