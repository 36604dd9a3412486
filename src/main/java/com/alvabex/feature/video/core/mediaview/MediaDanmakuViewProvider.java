/*
 * Gives the danmaku module three of the host's views: danmakuView as content, danmuEditBlock as
 * mask and danmakuLikeFrame as footer. Each is read from the host on every call, not cached.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

class MediaDanmakuViewProvider implements com.ss.android.module.danmaku.DanmakuViewProvider {
    final MediaViewLayout host;

    MediaDanmakuViewProvider(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public View getContentView() {
        return this.host.danmakuView;
    }

    @Override
    public View getMaskView() {
        return this.host.danmuEditBlock;
    }

    @Override
    public View getFooterView() {
        return this.host.danmakuLikeFrame;
    }
}
