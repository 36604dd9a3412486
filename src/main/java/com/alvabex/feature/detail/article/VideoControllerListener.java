/*
 * When the video controller becomes visible, marks it as shown and hides the toolbar; when it
 * hides, sends the close notice. Both actions are skipped when the activity is unavailable.
 */
package com.alvabex.feature.detail.article;

import com.ss.android.module.video.api.IXGVideoController;

class VideoControllerListener implements IXGVideoController.ControllerVisibilityListener {
    final ArticleDetailFragment detail;

    VideoControllerListener(ArticleDetailFragment articleDetailFragment) {
        this.detail = articleDetailFragment;
    }

    @Override
    public void onVisibilityChanged(boolean show) {
        if (!this.detail.isActivityUnavailable()) {
            if (show) {
                this.detail.controllerShown = true;
                this.detail.setToolbarVisible(false);
                return;
            }
            this.detail.sendCloseNotice();
        }
    }
}
