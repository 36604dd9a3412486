/*
 * A plain FutureTask plus the priority and lane given at construction, read back through
 * package-private getters; unlike PriorityItem, a null priority stays null.
 */
package com.bytedance.frameworks.core.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** A future that carries its priority and lane to the executor. */
class PriorityTask<V> extends FutureTask<V> {
    private final TTPriority.Priority priority;
    private final TTPriority.ThreadType threadType;

    PriorityTask(Callable<V> callable, TTPriority.Priority priority, TTPriority.ThreadType threadType) {
        super(callable);
        this.priority = priority;
        this.threadType = threadType;
    }

    TTPriority.Priority getPriority() {
        return priority;
    }

    TTPriority.ThreadType getThreadType() {
        return threadType;
    }
}
