/*
 * Final consumer of the demo stream: it takes the emitted drawable and sets it on the activity's
 * imageView.
 */
package com.alvabex.lightrx;

import android.graphics.drawable.Drawable;
import android.util.Log;

class ImageSubscriber extends Subscriber<Drawable> {

    final RxMainActivity activity;

    ImageSubscriber(RxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Drawable t) {
        Log.v("RxMainActivity",Thread.currentThread().getName());
        Log.v("RxMainActivity", "UI do");
        // This touches a view, so it has to run on the main thread; RxMainActivity arranges that
        // with observeOn(mainThread()).
        activity.imageView.setImageDrawable(t);
    }
}
