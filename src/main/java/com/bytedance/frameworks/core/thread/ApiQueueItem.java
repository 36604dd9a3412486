package com.bytedance.frameworks.core.thread;

/** An item of the API lane. */
class ApiQueueItem extends PriorityItem {
    ApiQueueItem(AsyncTask.PriorityExecutor executor, TTPriority.Priority priority, Runnable runnable) {
        super(executor, priority, runnable, TTPriority.ThreadType.API);
    }
}
