/*
 * Factory handed to the passcode Retrofit builder in MobileFlowManager.syncCarrierState; each a()
 * call returns a new com.bytedance.ttnet.c.b instance.
 */
package com.ss.android.article.base.feature.flow;

class FlowHttpClientFactory implements com.bytedance.retrofit2.a.a.a_2 {

    final MobileFlowManager manager;

    FlowHttpClientFactory(MobileFlowManager manager) {
        this.manager = manager;
    }

    @Override
    public com.bytedance.retrofit2.a.a a() {
        return new com.bytedance.ttnet.c.b();
    }
}
