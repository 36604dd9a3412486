/*
 * Handles a tap on a danmaku's digg control; taps on any other view type are ignored. An item
 * already marked with actionStatus 1 only gets a hint toast. Otherwise the item is marked, its
 * count goes up by one and is shown with an animation, the player is told through onDanmakuResult
 * with true and "button", and updateDanmaku reports the digg with the adapter's ids.
 */
package com.alvabex.feature.detail.view;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.module.danmaku.Danmaku;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.danmaku.DanmakuPlayer;
import com.zenretor.android.R;

class DiggClickListener implements View.OnClickListener {

    final DanmakuListDialog.DanmakuAdapter adapter;
    final Danmaku danmaku;

    DiggClickListener(DanmakuListDialog.DanmakuAdapter adapter, Danmaku danmaku) {
        this.adapter = adapter;
        this.danmaku = danmaku;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof DiggLayout) {
            if (danmaku.actionStatus == 1) {
                UIUtils.displayToast(v.getContext(), R.string.ss_hint_digg);
            } else {
                // The item changes locally before the module call, so the row updates at once and
                // a second tap takes the toast branch.
                danmaku.actionStatus = 1;
                danmaku.diggCount += 1;
                ((DiggLayout) v).setText(ViewUtils.formatCount(danmaku.diggCount));
                ((DiggLayout) v).playAnimation();
                DanmakuPlayer listener = ObjectUtils.getReferent(adapter.listenerRef);
                if (listener != null) {
                    listener.onDanmakuResult(danmaku.danmakuId, true, "button");
                }
                ModuleContainer.getModule(DanmakuModule.class).updateDanmaku(danmaku, true, adapter.videoId, adapter.groupId);
            }
        }
    }
}
