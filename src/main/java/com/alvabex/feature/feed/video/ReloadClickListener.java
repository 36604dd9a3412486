/*
 * Sends the click to holder.handleDigg, but only when the cell view is a VideoFollowCommentLayout
 * or a VideoFollowCommentView; clicks on any other or a missing cell view are ignored.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.alvabex.feature.feed.follow.VideoFollowCommentLayout;
import com.alvabex.feature.feed.follow.VideoFollowCommentView;

class ReloadClickListener implements View.OnClickListener {

    final VideoCellHolder holder;

    ReloadClickListener(VideoCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.cellView != null && (holder.cellView instanceof VideoFollowCommentLayout
                || holder.cellView instanceof VideoFollowCommentView)) {
            holder.handleDigg();
        }
    }
}
