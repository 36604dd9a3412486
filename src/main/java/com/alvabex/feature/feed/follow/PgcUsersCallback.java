/*
 * Handles the related-users result. When the conditions hold, it shows the toggle in place of the
 * follow icon, gives the users to the adapter, scrolls to the first user and expands the panel for
 * the stored view. It then sets click listeners on the panel and the toggle, and both of them flip
 * the panel.
 */
package com.alvabex.feature.feed.follow;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.util.ResultCallback;

import java.util.List;

class PgcUsersCallback implements ResultCallback<List<PgcUser>> {

    final VideoFollowCommentLayout layout;
    final View view;

    PgcUsersCallback(VideoFollowCommentLayout videoFollowCommentLayout, View view) {
        this.layout = videoFollowCommentLayout;
        this.view = view;
    }

    @Override
    public void onResult(int code, String message, List<PgcUser> list) {
        // The flag is set to true before any check, even when the panel is not filled. code and
        // message are not read.
        this.layout.relatedExpanded = true;
        // Fills the panel only while a subscribe is in progress, with a non-empty list, and only
        // if the toggle is not already visible.
        if (this.layout.subscribeInProgress && list != null && !list.isEmpty() && this.layout.relatedLayout != null && this.layout.relatedPgcAdapter != null && this.layout.relatedToggleView != null && this.layout.relatedToggleView.getVisibility() != View.VISIBLE) {
            UIUtils.setViewVisibility(this.layout.relatedToggleView, View.VISIBLE);
            UIUtils.setViewVisibility(this.layout.followImageView, View.GONE);
            this.layout.relatedPgcAdapter.setUsers(list);
            // Scrolling to position 0 makes a new list start at its first user instead of keeping
            // the scroll offset of the previous list.
            if (this.layout.relatedPgcRecyclerView != null) {
                this.layout.relatedPgcRecyclerView.scrollToPosition(0);
            }
            this.layout.expandRelated(true, this.view);
            this.layout.relatedLayout.setOnClickListener(new PgcToggleClickListener(this));
            this.layout.relatedToggleView.setOnClickListener(new PgcMoreClickListener(this));
        }
    }
}
