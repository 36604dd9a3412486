package com.ss.android.article.base.feature.link;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.model.VideoDataBuilder;

class LocalVideoLoadTask implements Runnable {

    final LocalVideoActivity activity;
    final String fileName;

    LocalVideoLoadTask(LocalVideoActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        int width = UIUtils.getScreenWidth(activity);
        activity.getVideoController().playVideo(new VideoDataBuilder()
                .setVideoId("")
                .setVideoPath(activity.videoPath)
                .setTitle(null != fileName ? fileName : "")
                .setWidth(width)
                .setHeight((int) ((float) width * 9 / 16))
                .setArticle((Article) null));
    }
}
