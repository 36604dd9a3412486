/*
 * Cancels a TTNet call when Fresco requests cancellation of the image producer context. Off the
 * main thread it cancels directly; on the main thread it hands a CancelRunnable to the fetcher's
 * executor.
 */
package com.ss.android.image;

import android.os.Looper;

import com.bytedance.retrofit2.Call;

class CallCancelListener extends com.facebook.imagepipeline.producers.BaseProducerContextCallbacks {
    final TTNetImageFetcher fetcher;
    final Call call;

    CallCancelListener(TTNetImageFetcher fetcher, Call call) {
        this.fetcher = fetcher;
        this.call = call;
    }

    @Override
    public void onCancellationRequested() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (call != null) {
                call.cancel();
            }
        } else {
            // 主线程上不直接取消，交给executor执行
            fetcher.ensureExecutor();
            fetcher.executor.execute(new CancelRunnable(this));
        }
    }
}
