/*
 * Opens the comment UI the activity asks for: showComment 1 shows the comment list, 2 shows the
 * comment dialog with false, and other values do nothing.
 */
package com.alvabex.feature.littlevideo.detail;

class StateRunnable implements Runnable {
    final LittleVideoDetailActivity activity;

    StateRunnable(LittleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.showComment == 1) {
            this.activity.showCommentList();
        } else if (this.activity.showComment == 2) {
            this.activity.showCommentDialog(false);
        }

    }
}
