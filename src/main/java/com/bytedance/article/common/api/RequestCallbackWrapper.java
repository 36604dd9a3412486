/*
 * Adapts one callback to another: the single override calls the wrapped delegate's b method with
 * no arguments.
 */
package com.bytedance.article.common.api;

import com.bytedance.retrofit2.b_2;

final class RequestCallbackWrapper implements com.bytedance.ttnet.b.f {
    final b_2 delegate;

    RequestCallbackWrapper(b_2 cb) {
        delegate = cb;
    }

    @Override
    public void a() {
        delegate.b();
    }
}
