/*
 * Source of the demo stream in RxMainActivity: when subscribed, it logs the current thread and
 * emits the activity's test drawable once.
 */
package com.alvabex.lightrx;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zenretor.android.R;

class ImageOnSubscribe implements Observable2.OnSubscribe<Drawable> {

    final RxMainActivity activity;

    ImageOnSubscribe(RxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super Drawable> subscriber) {
        Log.v("RxMainActivity", Thread.currentThread().getName());
        Log.v("RxMainActivity", "no UI do");
        // Runs on the thread that called subscribe; under subscribeOn that is a pool worker, so
        // the resource load happens off the main thread.
        subscriber.onNext(activity.getResources().getDrawable(R.drawable.test));
    }
}
