/*
 * Starts playback of the activity's local file at screen width and a 16:9 height, with an empty
 * video id and no article.
 */
package com.ss.android.article.base.feature.link;

import com.ss.android.module.video.api.params.PlayParams;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.Article;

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
        // Height is width times 9 over 16, so a 1080 px wide screen gives 607.5, truncated to 607.
        activity.getVideoController().play(new PlayParams()
                .setVideoId("")
                .setLocalPath(activity.videoPath)
                .setTitle(null != fileName ? fileName : "")
                .setWidth(width)
                .setHeight((int) ((float) width * 9 / 16))
                .setArticle((Article) null));
    }
}
