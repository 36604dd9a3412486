/*
 * Makes the holder's view-all button visible while the content text is ellipsized and GONE once it
 * is not. The holder registers this listener only for collapsible rows.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ui.EllipsisTextView;

class EllipsisStatusListener implements EllipsisTextView.OnEllipsisStatusChangeListener {
    final UpdateItemHolder holder;

    EllipsisStatusListener(UpdateItemHolder updateItemHolder) {
        this.holder = updateItemHolder;
    }

    @Override
    public void onEllipsisStatusChanged(TextView view, boolean ellipsized) {
        UIUtils.setViewVisibility(this.holder.viewAllButton, ellipsized ? View.VISIBLE : View.GONE);
    }
}
