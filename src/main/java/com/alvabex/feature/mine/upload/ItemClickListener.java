/*
 * Handles a tap on an upload row. handleUploadClick runs first and may consume the tap with a
 * toast or a retry; otherwise the item action listener gets the row position and view, and the
 * click time is stored.
 */
package com.alvabex.feature.mine.upload;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final MineUploadViewHolder viewHolder;

    ItemClickListener(MineUploadViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.handleUploadClick()) {
            return;
        } else if (viewHolder.actionListener != null) {
            viewHolder.actionListener.onItemAction(viewHolder.position, v);
            // The time is recorded only when the action listener actually ran.
            viewHolder.articleHelper.setVideoLastClickTime(System.currentTimeMillis());
        }
    }
}
