/*
 * Gives the danmaku player the views that DanmuPlugin inflated: the danmaku area as content, the
 * edit block as mask and the like frame as footer, each read from the plugin at call time.
 */
package com.alvabex.feature.video.feature.danmu;

import android.view.View;

import com.ss.android.module.danmaku.DanmakuViewProvider;

class DanmuViewProvider implements DanmakuViewProvider {
    final DanmuPlugin plugin;

    DanmuViewProvider(DanmuPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public View getContentView() {
        return this.plugin.danmakuView;
    }

    @Override
    public View getMaskView() {
        return this.plugin.editBlock;
    }

    @Override
    public View getFooterView() {
        return this.plugin.likeFrame;
    }
}
