/*
 * Inflates layouts away from the main thread using one shared background thread, which starts when
 * the nested worker class is first loaded. Requests wait in a bounded queue. The worker takes them
 * one at a time and inflates each with the owning inflater's LayoutInflater against the given
 * parent without attaching it. It then passes the view, or null if inflation threw, to the
 * request's listener on that same worker thread. cancelRequest removes only requests still waiting
 * in the queue, matched by key; a request already taken keeps running and its listener still
 * fires.
 */
package com.ss.android.article.base.utils.preload;

import android.support.v4.util.Pools;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;

public class AsyncViewInflater {

    LayoutInflater inflater;
    /**
     * Every instance shares the same worker thread and queue.
     */
    private InflateThread worker = InflateThread.INSTANCE;

    public void cancelRequest(String key) {
        worker.removeRequest(key);
    }

    private static class InflateThread extends Thread {
        private static final InflateThread INSTANCE;
        /**
         * Holds at most ten pending requests; take blocks the worker while the queue is empty.
         */
        private final ArrayBlockingQueue<InflateRequest> requestQueue = new ArrayBlockingQueue(10);
        private final Pools.SynchronizedPool<InflateRequest> requestPool = new Pools.SynchronizedPool(10);

        static {
            // Started once when the class loads, and the loop in run never exits, so the thread
            // lives as long as the process.
            INSTANCE = new InflateThread("XGAsyncLayoutInflater");
            INSTANCE.start();
        }

        public InflateThread(String name) {
            super(name);

        }

        public void run() {

            while (true) {
                InflateRequest request;
                try {
                    request = requestQueue.take();
                } catch (InterruptedException e) {
                    Log.w("pre_load_view", e);
                    // Odd, just continue
                    continue;
                }

                View inflatedView = null;
                try {
                    inflatedView = request.asyncInflater.inflater.inflate(
                            request.resId, request.parent, false);
                } catch (Throwable e) {
                    Logger.throwException(e);
                    AppLogger2.onEvent("pre_load_view", EventParamsBuilder.build("fail_reason", Log.getStackTraceString(e)));
                }

                request.callback.onInflateFinished(
                        inflatedView, request.resId, request.parent, request.key);
                // Drops the listener, inflater and parent references before the request goes back
                // to the pool, so the pooled object keeps no views or listeners alive.
                request.callback = null;
                request.asyncInflater = null;
                request.parent = null;
                request.resId = 0;
                requestPool.release(request);
            }
        }

        public void removeRequest(String key) {
            Iterator<InflateRequest> iterator = requestQueue.iterator();
            while (iterator.hasNext()) {
                if (StringUtils.equal(iterator.next().key, key)) {
                    iterator.remove();
                    Logger.d("pre_load_view", " remove request " + key);
                }
            }
        }
    }

    private static class InflateRequest {
        AsyncViewInflater asyncInflater;
        ViewGroup parent;
        int resId;
        OnInflateFinishedListener callback;
        String key;

    }
    public interface OnInflateFinishedListener {
        void onInflateFinished(View view, int resId, ViewGroup parent, String key);
    }
}
