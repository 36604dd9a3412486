/*
 * Receives the results of the action dialog that the more button opens for a UGC video card and
 * writes them back into the shared holder; only the cancel and follow-change callbacks do
 * anything.
 */
package com.alvabex.feature.feed.video;

import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.module.subscribe.EntryItem;

class ActionStateListener implements VideoActionHelper.ActionCallback {
    final UgcVideoViewHolder holder;

    ActionStateListener(UgcVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCopy() {

    }

    // Marks the video as disliked and shows the dislike cover.
    @Override
    public void onCancel() {
        // The guard keeps a repeated cancel from showing the cover again once the card is
        // disliked.
        if (!holder.disliked) {
            holder.disliked = true;
            holder.ugcVideo.mUserDislike = true;
            holder.updateDislikeCover(true);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFollowChanged(boolean follow) {
        // Follow state is recorded on the subscription entry keyed by the author's user id.
        if (holder.ugcVideo != null && holder.ugcVideo.raw_data != null && holder.ugcVideo.raw_data.user.info != null) {
            EntryItem.obtain(holder.ugcVideo.raw_data.user.info.user_id).setSubscribed(follow);
        }
    }

    @Override
    public void onDismiss() {

    }
}
