/*
 * Bridges the video controller's auto-play hooks to the host view's AutoPlayCoordinator, using the
 * current article, its related list and the album data that the host holds.
 */
package com.alvabex.feature.detail;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.api.IXGVideoController;

class AutoPlayListener implements IXGVideoController.AutoPlayCallback {
    final VideoDetailContentView host;

    AutoPlayListener(VideoDetailContentView videodetailcontentview) {
        host = videodetailcontentview;
    }

    @Override
    public void onPlayComplete() {
        // Starts the next item only when related info is loaded and adId is zero or negative.
        if (host.getCurrentArticleInfo() != null && host.getCurrentArticleInfo().relatedInfo != null && host.adId <= 0L) host.getAutoPlayCoordinator().tryDetailAutoPlay(host.getVideoController(), host.article, host.getCurrentArticleInfo().relatedInfo.relatedList, host.getAlbumData());
    }

    @Override
    public void onProgressChanged(int i, int j, boolean flag) {
    }

    @Override
    public void onPlayStateChanged(boolean flag) {
    }

    @Override
    public boolean shouldAutoPlay() {
        // Returns false without related info or a coordinator; otherwise the current article is
        // wrapped in a CellRef built with an empty string and 0, so that checkRelatedAutoPlay can
        // weigh it against the related list.
        if (host.getCurrentArticleInfo() != null && host.getCurrentArticleInfo().relatedInfo != null) {
            AutoPlayCoordinator autoplaycoordinator = host.getAutoPlayCoordinator();
            if (autoplaycoordinator != null)
                return autoplaycoordinator.checkRelatedAutoPlay(new CellRef("", 0L, host.article), host.getCurrentArticleInfo().relatedInfo.relatedList, host.getAlbumData());
        }
        return false;
    }
}
