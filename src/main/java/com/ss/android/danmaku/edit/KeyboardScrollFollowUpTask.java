package com.ss.android.danmaku.edit;

/**
 * After the list has made room for the keyboard, brings the playing item back into view.
 */
class KeyboardScrollFollowUpTask implements Runnable {
    final KeyboardHeightTask task;

    KeyboardScrollFollowUpTask(KeyboardHeightTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.owner.scrollPlayingItemToTop();
    }
}
