/*
 * Reports a danmaku when its report button is tapped. A report toast is shown first. Then the
 * player, if still referenced, gets onDanmakuResult with false and "button", and updateDanmaku is
 * called with false and the adapter's video and group ids. The toast does not wait for any result
 * from the update.
 */
package com.alvabex.feature.detail.view;

import android.view.View;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.module.danmaku.Danmaku;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.danmaku.DanmakuPlayer;
import com.zenretor.android.R;

class ReportClickListener implements View.OnClickListener {

    final DanmakuListDialog.DanmakuAdapter adapter;
    final Danmaku danmaku;

    ReportClickListener(DanmakuListDialog.DanmakuAdapter adapter, Danmaku danmaku) {
        this.adapter = adapter;
        this.danmaku = danmaku;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.showToast(v.getContext(), R.string.toast_report_ok);
        DanmakuPlayer listener = ObjectUtils.getReferent(adapter.listenerRef);
        if (listener != null) {
            listener.onDanmakuResult(danmaku.danmakuId, false, "button");
        }
        ModuleContainer.getModule(DanmakuModule.class).updateDanmaku(danmaku, false, adapter.videoId, adapter.groupId);
    }
}
