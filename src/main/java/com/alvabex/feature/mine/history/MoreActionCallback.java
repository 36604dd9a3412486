package com.alvabex.feature.mine.history;

import com.ss.android.article.base.feature.action.VideoActionHelper;

/**
 * Callback of the action dialog opened by MoreClickListener. The dialog's actions need no follow-up on
 * the play-history row, so every notification is ignored.
 */
class MoreActionCallback implements VideoActionHelper.ActionCallback {
    final MoreClickListener listener;

    MoreActionCallback(MoreClickListener listener) {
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
