package com.alvabex.feature.mine.history;

import com.ss.android.article.base.feature.action.SimpleActionCallback;

/**
 * Callback of the action dialog opened by MoreClickListener. The dialog's actions need no follow-up on
 * the play-history row, so every notification is ignored.
 */
class MoreActionCallback extends SimpleActionCallback {
    MoreActionCallback(MoreClickListener listener) {
    }
}
