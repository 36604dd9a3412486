/*
 * Runs a TaskSupplier on a background thread and returns its result through a handler on the main
 * looper. execute builds a loader and submits it to one shared single-thread executor. run stores
 * the supplier's result and posts a MSG_FINISH message that carries the loader, and handleMsg
 * passes that result to the ResultCallback. Tasks from all loaders therefore run one at a time, in
 * submission order.
 */
package com.ss.android.account.share.task;

import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncLoader<T> implements WeakHandler.MessageCallback, Runnable {

    public TaskSupplier<T> source = null;
    private ResultCallback<T> callback = null;
    private static final int MSG_FINISH = 100001;
    private WeakHandler handler = null;
    private T result;
    private static ExecutorService executor = null;

    public AsyncLoader(TaskSupplier<T> source, ResultCallback<T> callback) {
        this.source = source;
        this.callback = callback;
        // The handler is bound to the main looper with this loader as its message callback, so
        // results are delivered on the main thread.
        this.handler = new WeakHandler(Looper.getMainLooper(), this);
    }

    public static <T> void execute(TaskSupplier<T> task, ResultCallback<T> callback) {
        // A null task is ignored and its callback never fires.
        if (task != null) {
            new AsyncLoader<T>(task, callback).start();
        }
    }

    @Override
    public void run() {
        try {
            // A thrown Exception becomes a null result, so the callback cannot tell a failure from
            // a supplier that returned null.
            this.result = source != null ? this.source.supply() : null;
        } catch (Exception e) {
            this.result = null;
        }
        if (this.handler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_FINISH;
            msg.obj = this;
            this.handler.sendMessage(msg);
        }
    }

    public void start() {
        ensureExecutor();
        executor.submit(this);
    }

    private static void ensureExecutor() {
        if (executor == null) {
            // One executor serves all loaders, and its single thread runs their tasks in order.
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // The loader comes from msg.obj, which run sets to the loader that produced the result.
        if (msg.obj instanceof AsyncLoader) {
            @SuppressWarnings("rawtypes")
            AsyncLoader loader = (AsyncLoader) msg.obj;
            switch (msg.what) {
                case MSG_FINISH:
                    if (loader.callback != null) {
                        loader.callback.onResult(loader.result);
                    }
                    break;
            }
        }
    }


}
