/*
 * Debounced click handler for the detail tool bar that maps the write-comment, comment, share and
 * emoticon views to the matching child view callback.
 */
package com.alvabex.feature.detail.widget;

import android.view.View;

import com.ss.android.common.applog.AppLogger2;
import com.ss.android.account.widget.DebouncedClickListener;
import com.zenretor.android.R;

class ToolBarClickListener extends DebouncedClickListener
{
    final DetailToolBar toolBar;

    ToolBarClickListener(DetailToolBar detailToolBar) {
        super();
        toolBar = detailToolBar;
    }

    @Override
    public void onSafeClick(View v) {
        // Without a callback every click is dropped, including the emoticon log event below.
        if (toolBar.childViewClickCallback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.detail_toolbar_write_comment_layout) {
            toolBar.childViewClickCallback.onWriteCommentClick();
        } else if (id == R.id.detail_toolbar_comment_layout) {
            toolBar.childViewClickCallback.onCommentClick();
        } else if (id == R.id.detail_toolbar_share_layout) {
            toolBar.childViewClickCallback.onShareClick();
        } else if (id == R.id.insert_emoticon) {
            // The emoticon click is logged with status no_keyboard before the callback runs.
            AppLogger2.onEvent("comment_emoticon_click", "status", "no_keyboard");
            toolBar.childViewClickCallback.onEmoticonClick();
        }
    }
}
