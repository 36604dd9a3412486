/*
 * Runnable carried by the posted message; when the main looper dispatches the message, run invokes
 * the wrapped action.
 */
package com.alvabex.lightrx.mainthread;

import com.alvabex.lightrx.action.Action0;

class HandlerTask implements Runnable{

    final HandlerScheduler scheduler;
    final Action0 action;

    HandlerTask(HandlerScheduler scheduler, Action0 action) {
        this.scheduler = scheduler;
        this.action = action;
    }

    @Override
    public void run() {
        action.call();
    }
}
