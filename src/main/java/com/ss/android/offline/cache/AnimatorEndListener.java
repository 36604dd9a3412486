package com.ss.android.offline.cache;

import java.util.List;

/**
 * Hands the listed videos to the caller's callback (posted on the main thread).
 */
class AnimatorEndListener implements Runnable {
    final CoverPrefetchTask task;
    final List tasks;

    AnimatorEndListener(CoverPrefetchTask task, List tasks) {
        this.task = task;
        this.tasks = tasks;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (task.handler != null) {
            task.handler.onResult(tasks);
        }
    }
}
