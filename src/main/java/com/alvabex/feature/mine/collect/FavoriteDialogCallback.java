package com.alvabex.feature.mine.collect;

import com.ss.android.article.base.feature.action.SimpleActionCallback;

/**
 * Callback of the action dialog opened by FavoriteClickListener. The dialog's actions need no follow-up on
 * the liked-video row, so every notification is ignored.
 */
class FavoriteDialogCallback extends SimpleActionCallback {
    FavoriteDialogCallback(FavoriteClickListener listener) {
    }
}
