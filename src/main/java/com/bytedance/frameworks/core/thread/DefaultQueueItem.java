package com.bytedance.frameworks.core.thread;

/** An item of the default lane. */
class DefaultQueueItem extends PriorityItem {
    DefaultQueueItem(AsyncTask.PriorityExecutor executor, TTPriority.Priority priority, Runnable runnable) {
        super(executor, priority, runnable, TTPriority.ThreadType.DEFAULT);
    }
}
