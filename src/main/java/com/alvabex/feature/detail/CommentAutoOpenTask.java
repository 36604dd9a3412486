/*
 * Performs a pending jump to the comment area at most once per set flag: it clears the flag,
 * stamps the comment start time if unset, logs entry events and scrolls to the comments with
 * animation.
 */
package com.alvabex.feature.detail;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.event.EventTracker;

class CommentAutoOpenTask implements Runnable {
    final VideoDetailContentView fragment;

    CommentAutoOpenTask(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isJumpComment) {
            // Clearing the flag before any other work makes repeat runs no-ops until something
            // sets it again.
            fragment.isJumpComment = false;
            if (fragment.commentStartTime == 0) {
                fragment.commentStartTime = System.currentTimeMillis();
            }
            if (!StringUtils.isEmpty(fragment.growthFrom)) {
                EventTracker.onEvent(fragment.getContext(), "enter_comment", fragment.growthFrom);
            }
            // A nonzero jumpCommentId logs the entry as a hot-comment click; zero logs a plain
            // click.
            fragment.logEnterComment(
                    (fragment.jumpCommentId == 0) ? "click" : "click_hot_comment", "list");
            fragment.scrollToCommentAreaAnimated(true,
                    4, true, true);
        }
    }
}
