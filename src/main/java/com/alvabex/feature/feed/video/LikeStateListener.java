package com.alvabex.feature.feed.video;

import com.ss.android.article.base.ui.like.LikeButton;
import com.ss.android.article.base.ui.like.LikeListener;

@SuppressWarnings("WrongConstant")
class LikeStateListener implements LikeListener {

    final VideoCellHolder holder;

    LikeStateListener(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    @Override
    public void onLikeStart(LikeButton button) {
        // Start and end both call handleRepin, so it runs twice per like.
        holder.handleRepin();
    }

    @Override
    public void onLikeEnd(LikeButton button) {
        holder.handleRepin();
    }
}
