/*
 * Runs a Callable and posts its outcome to a Handler as one message. The message's what is the
 * given code, and its obj is either the return value or the thrown Exception, so receivers must
 * check obj's type.
 */
package com.alvabex.feature.littlevideo.detail;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;

final class CallableRunnable implements Runnable {
    final Handler handler;
    final Callable callable;
    final int what;

    CallableRunnable(Handler handler, Callable callable, int what) {
        this.handler = handler;
        this.callable = callable;
        this.what = what;
    }

    @Override
    public void run() {
        // With no handler, the result is dropped and a failure only prints its stack trace.
        if (handler == null) {
            try {
                this.callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        Message message = handler.obtainMessage(what);
        try {
            message.obj = this.callable.call();
        } catch (Exception e) {
            message.obj = e;
        }

        handler.sendMessage(message);
    }
}
