/*
 * Callback that LikeButton tells when a tap likes or unlikes it.
 */
package com.ss.android.article.base.ui.like;

public interface OnLikeListener {
    void onLiked(LikeButton likeButton);

    void onUnliked(LikeButton likeButton);
}
