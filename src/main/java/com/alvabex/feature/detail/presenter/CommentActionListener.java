/*
 * Callback receiving the CommentItem a user selected.
 */
package com.alvabex.feature.detail.presenter;

import com.ss.android.action.comment.model.CommentItem;

public interface CommentActionListener {
    void onCommentSelected(CommentItem item);
}
