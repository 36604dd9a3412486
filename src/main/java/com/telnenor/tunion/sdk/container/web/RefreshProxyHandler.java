/*
 * Invocation handler behind the dynamic proxy that SwipeRefreshHelper registers as the refresh
 * listener: a call named onRefresh is forwarded to the owner's current refreshCallback, read at
 * call time, and every call returns null.
 */
package com.telnenor.tunion.sdk.container.web;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class RefreshProxyHandler implements InvocationHandler {

    RefreshProxyHandler(SwipeRefreshHelper owner) {
        super();
        this.owner = owner;
    }

    final SwipeRefreshHelper owner;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method != null && method.getName() != null) {
            if (method.getName().equals("onRefresh")) {
                if (owner.refreshCallback != null) {
                    owner.refreshCallback.onRefresh();
                }
            }
        }

        return null;
    }

}
