/*
 * Handles taps on the block's bottom follow button. With at least one user followed, it logs
 * follow_click_selected with the count and passes the tap to the listener set through
 * setFollowAndWatchVideoListener; with none, the tap does nothing.
 */
package com.ss.android.article.base.feature.concern.block;

import android.view.View;

import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;

class FollowClickListener implements View.OnClickListener {
    final UgcListViewBlock block;

    FollowClickListener(UgcListViewBlock block) {
        this.block = block;
    }

    @Override
    public void onClick(View v) {
        if (block.followedCount != 0) {
            AppLogger2.onEvent("follow_click_selected", EventParamsBuilder.build("follow_num", String.valueOf(block.followedCount)));
            if (block.followClickListener != null) {
                block.followClickListener.onClick(v);
            }
        }
    }
}
