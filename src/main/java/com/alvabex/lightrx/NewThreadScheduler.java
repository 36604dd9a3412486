/*
 * Scheduler that hands every action to the shared Schedulers.executor pool, wrapped in a
 * NewThreadTask that carries this scheduler's prefix.
 */
package com.alvabex.lightrx;

import com.alvabex.lightrx.action.Action0;

final class NewThreadScheduler extends Scheduler {

    final String prefix;

    NewThreadScheduler(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public void schedule(Action0 action) {
        // Relies on Schedulers.executor already existing; newThreadNamed creates it before it
        // constructs this scheduler.
        Schedulers.executor.execute(new NewThreadTask(this, action));
    }
}
