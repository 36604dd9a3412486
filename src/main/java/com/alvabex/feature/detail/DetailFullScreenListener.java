/*
 * Reacts to full-screen changes: toggles the toolbar, locks page sliding while full screen,
 * forwards the change to the host's listeners, then restores the activity or dismisses the
 * presenter dialog.
 */
package com.alvabex.feature.detail;

import com.ss.android.article.base.page.BasePage;
import com.ss.android.common.util.FullScreenUtils;
import com.ss.android.module.video.api.FullScreenListener;
import com.ss.android.module.video.api.VideoListener;

class DetailFullScreenListener implements VideoListener {
    private boolean pageWasVisible;
    final VideoDetailContentView host;

    DetailFullScreenListener(VideoDetailContentView videodetailcontentview) {
        host = videodetailcontentview;
    }

    @Override
    public void onFullScreenChanged(boolean flag) {
        // In inline mode with display type 0, the toolbar shows exactly when not full screen.
        if (host.getVideoDetailPage().isInlineMode() && host.getCurrentDisplayType() == 0)
            host.setToolBarVisibility(flag ^ true);
        BasePage basepage = host.getVideoDetailPage();
        if (flag) {
            // Records whether sliding was on before entering, so leaving re-enables it only if it
            // had been enabled.
            pageWasVisible = basepage.isSlideable();
            if (pageWasVisible)
                basepage.setSlideable(false);
        } else if (pageWasVisible) {
            basepage.setSlideable(true);
        }
        if (host.videoListeners != null) {
            for (FullScreenListener listener : host.videoListeners) {
                listener.onFullScreenChanged(flag);
            }

        }
        if (!flag)
            FullScreenUtils.exitFullScreen(host.getActivity());
        if (flag && host.detailPresenter != null)
            host.detailPresenter.dismissDialog();
    }
}
