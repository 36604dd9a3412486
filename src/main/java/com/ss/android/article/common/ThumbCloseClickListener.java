/*
 * Closes the thumbnail preview activity on click, first logging a cancel event under the
 * activity's from label when that label is non-empty.
 */
package com.ss.android.article.common;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.common.event.EventTracker;

/**
 * 缩略图界面关闭时的监听处理函数
 */
class ThumbCloseClickListener implements View.OnClickListener{
    final ThumbPreviewActivity.ViewHolder holder;
    ThumbCloseClickListener(ThumbPreviewActivity.ViewHolder holder){
        this.holder = holder;
    }

    /**
     * 处理缩略图界面关闭的处理函数，一般finish它就好了
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Without a from label no event is sent, but the activity still finishes.
        if(!TextUtils.isEmpty(holder.activity.from)) {
            EventTracker.onEvent(holder.activity,holder.activity.from, "cancel");
        }
        holder.activity.finish();
    }

}
