/*
 * Runnable that starts the layout's expandAnimator if it exists. The field is read when the
 * runnable runs, not when it is posted.
 */
package com.alvabex.feature.feed.follow;

class StartAnimRunnable implements Runnable {

    final VideoFollowCommentLayout layout;

    StartAnimRunnable(VideoFollowCommentLayout videoFollowCommentLayout) {
        this.layout = videoFollowCommentLayout;
    }

    @Override
    public void run() {
        if (this.layout.expandAnimator != null) {
            this.layout.expandAnimator.start();
        }
    }
}
