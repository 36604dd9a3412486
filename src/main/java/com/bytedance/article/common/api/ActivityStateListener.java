/*
 * Adapts an ApiCall to the RequestCanceller interface, so the callback holder in uploadFiles can
 * cancel the running multipart call.
 */
package com.bytedance.article.common.api;

import com.bytedance.retrofit2.ApiCall;
import com.bytedance.ttnet.http.RequestCanceller;

final class ActivityStateListener implements RequestCanceller {
    final ApiCall call;

    ActivityStateListener(ApiCall call) {
        this.call = call;
    }

    @Override
    public void cancel() {
        call.cancel();
    }
}
