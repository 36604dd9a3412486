/*
 * Reopens the digg popup of the outer comment view when this listener's view is clicked.
 */
package com.alvabex.feature.detail.update.comment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final UpdateCommentView.DiggUserListHolder owner;

    RetryClickListener(UpdateCommentView.DiggUserListHolder holder) {
        owner = holder;
    }

    @Override
    public void onClick(View view) {
        owner.outer.showDiggPopup();
    }
}
