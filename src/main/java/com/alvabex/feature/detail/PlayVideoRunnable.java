/*
 * Deferred task that starts playback of one article on the captured controller. It builds
 * PlayParams from the page and from the values fixed at construction. It adds a ControllerState
 * only when a valid local message file or muting asks for one, so in other cases the control state
 * passed is null.
 */
package com.alvabex.feature.detail;

import com.ss.android.module.video.api.params.PlayParams;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.IXGVideoController;

class PlayVideoRunnable implements Runnable {
    final VideoDetailPage detail;
    final IXGVideoController controller;
    final Article article;
    final String category;
    final int sourceType;
    final int targetType;

    PlayVideoRunnable(VideoDetailPage videoDetailPage, IXGVideoController iVideoController, Article article, String category, int sourceType, int targetType) {
        detail = videoDetailPage;
        controller = iVideoController;
        this.article = article;
        this.category = category;
        this.sourceType = sourceType;
        this.targetType = targetType;
    }

    @Override
    public void run() {
        // Bundle.getLong returns 0 when no saved position was stored.
        long position = detail.getArguments().getLong("video_play_position");
        IXGVideoController.ControllerState playConfig = null;
        // A valid message gives a local file path plus the video id and size, so playback uses
        // that file.
        if (detail.messageObj != null && detail.messageObj.isValid()) {
            playConfig = new IXGVideoController.ControllerState();
            playConfig.localPath = detail.messageObj.localPath;
            playConfig.localVideoId = detail.messageObj.videoInfo.videoId;
            playConfig.width = detail.messageObj.videoInfo.videoWidth;
            playConfig.height = detail.messageObj.videoInfo.videoHeight;
            Logger.e("VideoDetailPage", "play local file: " + detail.messageObj.localPath);
        }
        // Muting creates the state if the local-file branch did not.
        if (detail.messageMute) {
            if (playConfig == null) {
                playConfig = new IXGVideoController.ControllerState();
            }
            playConfig.mute = detail.messageMute;
        }
        // The page's category is passed as the category and the constructor's category as the
        // source category. The saved position is used only when the click was not a related click
        // and listType is 1; otherwise playback starts at 0.
        controller.play(new PlayParams().setCategory(detail.category).setAdId(detail.adId).setArticle(article).setSourceCategory(category).setSourceType(sourceType).setTargetType(targetType).setPosition((detail.isRelatedClick() || detail.listType != 1) ? 0 : position).setEnterFrom(detail.getEnterFrom()).setVideoHolder(detail.getVideoHolder()).setControlState(playConfig).setDownloadAppExtra(detail.downloadAppExtra));
    }
}
