/*
 * Callback for the signed flow upload sent by MobileFlowManager.uploadFlowSign; both handlers
 * leave the result unread, so nothing is stored or retried.
 */
package com.ss.android.article.base.feature.flow;

import com.bytedance.retrofit2.ad;
import com.bytedance.retrofit2.b_2;

class FlowSignCallback implements com.bytedance.retrofit2.d<String> {

    final MobileFlowManager manager;

    FlowSignCallback(MobileFlowManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(b_2<String> call, ad<String> response) {

    }

    @Override
    public void a(b_2<String> call, Throwable t) {

    }
}
