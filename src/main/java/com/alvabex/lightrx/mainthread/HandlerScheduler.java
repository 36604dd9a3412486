/*
 * Scheduler that posts each action to the main-thread Handler held by AndroidSchedulers, so the
 * action runs later on the main looper.
 */
package com.alvabex.lightrx.mainthread;

import android.os.Message;

import com.alvabex.lightrx.Scheduler;
import com.alvabex.lightrx.action.Action0;

class HandlerScheduler extends Scheduler {

    final AndroidSchedulers mainThread;

    HandlerScheduler(AndroidSchedulers mainThread) {
        this.mainThread = mainThread;
    }

    @Override
    public void schedule(Action0 action) {
        // Message.obtain with a Runnable stores it as the message callback, and the Handler runs
        // that callback instead of handleMessage.
        Message message = Message.obtain(mainThread.handler, new HandlerTask(this, action));
        mainThread.handler.sendMessage(message);
    }
}
