/*
 * Like-button listener that sends both liking and unliking to the same handleRepin call on the
 * cell holder. The button argument is not used.
 */
package com.alvabex.feature.feed.video;

import com.ss.android.article.base.ui.like.LikeButton;
import com.ss.android.article.base.ui.like.OnLikeListener;

@SuppressWarnings("WrongConstant")
class LikeStateListener implements OnLikeListener {

    final VideoCellHolder holder;

    LikeStateListener(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    @Override
    public void onLiked(LikeButton button) {
        holder.handleRepin();
    }

    @Override
    public void onUnliked(LikeButton button) {
        holder.handleRepin();
    }
}
