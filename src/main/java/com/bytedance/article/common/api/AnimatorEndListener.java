/*
 * Adapts an ApiCall to RequestCanceller, so the callback holder in requestWithMapFull can cancel
 * the running string request.
 */
package com.bytedance.article.common.api;

import com.bytedance.retrofit2.ApiCall;
import com.bytedance.ttnet.http.RequestCanceller;

final class AnimatorEndListener implements RequestCanceller {
    final ApiCall call;

    AnimatorEndListener(ApiCall call) {
        this.call = call;
    }

    @Override
    public void cancel() {
        call.cancel();
    }
}
