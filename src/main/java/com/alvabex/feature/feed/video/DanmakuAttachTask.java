/*
 * Attaches the danmaku view to a feed cell at a later point. When it runs, it checks that the
 * activity's video controller holds this holder's article, then shows the danmaku view in the
 * holder's bottom view and stores the result on the holder.
 */
package com.alvabex.feature.feed.video;

import android.view.ViewGroup;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.danmaku.DanmakuViewProvider;
import com.ss.android.module.video.api.IXGVideoController;

class DanmakuAttachTask implements Runnable {

    final FeedCellController holder;
    final DanmakuViewProvider danmakuData;

    DanmakuAttachTask(FeedCellController feedCellController, DanmakuViewProvider danmakuViewProvider) {
        this.holder = feedCellController;
        this.danmakuData = danmakuViewProvider;
    }

    @Override
    public void run() {
        IXGVideoController controller = null;
        if (this.holder.activityCallback != null) {
            controller = this.holder.activityCallback.getVideoController();
        }
        // With no controller, or a controller holding another article, nothing happens and
        // danmakuTask stays set.
        if (controller != null && controller.getArticle() == this.holder.article) {
            // The danmaku view fills the container in both directions.
            this.holder.danmakuAttached = ModuleContainer.get(DanmakuModule.class)
                    .showDanmakuView(this.danmakuData, this.holder.article, this.holder.bottomView, true, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.holder.danmakuTask = null;
        }
    }
}
