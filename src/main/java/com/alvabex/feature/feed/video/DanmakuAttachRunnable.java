/*
 * Attaches the danmaku view to a cell when run. It does this only if the host's current video
 * controller holds this cell's exact article object, compared by reference rather than by equals.
 */
package com.alvabex.feature.feed.video;

import android.view.ViewGroup;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.danmaku.DanmakuViewProvider;
import com.ss.android.module.video.api.IXGVideoController;

class DanmakuAttachRunnable implements Runnable {
    final DanmakuViewProvider danmakuData;
    final VideoCellHolder holder;

    DanmakuAttachRunnable(VideoCellHolder pHolder, DanmakuViewProvider danmakuViewProvider) {
        holder = pHolder;
        danmakuData = danmakuViewProvider;
    }

    @Override
    public void run() {
        IXGVideoController controller = null;
        if (holder.videoHost != null) {
            controller = holder.videoHost.getVideoController();
        }
        // If the host, the controller or the matching article is missing, nothing happens and
        // danmakuRunnable is left as it was.
        if (controller != null && controller.getArticle() == holder.mArticle) {
            holder.danmakuAdded = ModuleContainer.get(DanmakuModule.class).showDanmakuView(danmakuData,
                    holder.mArticle, holder.cellView, true,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
            // Clearing the reference marks the attach as done. danmakuAdded keeps the boolean that
            // showDanmakuView returned.
            holder.danmakuRunnable = null;
        }
    }
}
