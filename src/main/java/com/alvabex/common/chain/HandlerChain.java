package com.alvabex.common.chain;

import com.alvabex.common.interceptor.Chain;

import java.util.List;

/**
 * Runs the handlers in order until one returns without passing the request on; null when all pass.
 */
public class HandlerChain<R, T> implements Chain<R, T> {
    private final List<? extends ChainHandler<R, T>> handlers;
    private int index;

    public HandlerChain(List<? extends ChainHandler<R, T>> handlers) {
        this.handlers = handlers;
    }

    public R proceed(T request) {
        index = 0;
        return proceed(request, this);
    }

    @Override
    public R proceed(T request, Chain<R, T> chain) {
        if (handlers == null || index >= handlers.size()) {
            return null;
        }
        return handlers.get(index++).intercept(request, this);
    }
}
