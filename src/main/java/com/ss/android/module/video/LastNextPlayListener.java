/*
 * Playback listener that records each played article in the coordinator's list and then refreshes
 * its buttons; a null article is ignored.
 */
package com.ss.android.module.video;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.IVideoPlayListener;

class LastNextPlayListener extends IVideoPlayListener.Stub {
    final LastNextCoordinator coordinator;

    LastNextPlayListener(LastNextCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public void onVideoPlay(Article article, long position) {
        if (article != null) {
            if (LastNextCoordinator.DEBUG) Logger.d("LastNextCoordinator", "LastNextCoordinator.onVideoPlay:title = " + article.mTitle + ", " + coordinator.playList.size());
            // Order matters: updateButtons reads the list after the article has been moved or
            // appended.
            coordinator.addArticle(article);
            coordinator.updateButtons();
        }
    }
}
