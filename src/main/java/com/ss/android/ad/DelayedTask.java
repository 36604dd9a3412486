package com.ss.android.ad;

import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.common.JsonApiRequest;

/**
 * Request whose run passes its owning SplashManager and the index given at construction to
 * fetchAds.
 */
class DelayedTask extends JsonApiRequest {

     DelayedTask(SplashManager thread, String url, IRequest.Priority priority, int seq) {
        super(url, priority);
         mOwner = thread;
         mIndex = seq;
    }

    final SplashManager mOwner;
    final int mIndex;

    @Override
    public void run() {
        mOwner.fetchAds(mIndex);
    }
}
