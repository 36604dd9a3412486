package com.alvabex.feature.mine.collect;

import com.ss.android.article.base.feature.action.VideoActionHelper;

/**
 * Callback of the action dialog opened by FavoriteClickListener. The dialog's actions need no follow-up on
 * the liked-video row, so every notification is ignored.
 */
class FavoriteDialogCallback implements VideoActionHelper.ActionCallback {
    final FavoriteClickListener listener;

    FavoriteDialogCallback(FavoriteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFollowChanged(boolean follow) {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onCopy() {
    }
}
