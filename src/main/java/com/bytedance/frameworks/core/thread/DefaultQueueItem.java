package com.bytedance.frameworks.core.thread;

/** An item of the default lane; when it ends, the lane's next item is dispatched. */
class DefaultQueueItem extends PriorityItem {
    DefaultQueueItem(AsyncTask.PriorityExecutor executor, TTPriority.Priority priority, Runnable runnable) {
        super(executor, priority, runnable);
    }

    @Override
    public void run() {
        try {
            if (runnable != null) {
                runnable.run();
            }
        } finally {
            executor.scheduleNext(TTPriority.ThreadType.DEFAULT);
        }
    }
}
