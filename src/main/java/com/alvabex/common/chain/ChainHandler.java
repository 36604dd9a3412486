package com.alvabex.common.chain;

import com.alvabex.common.interceptor.Chain;

/**
 * One link of a chain: handles the request, or passes it on through chain.proceed.
 */
public interface ChainHandler<R, T> {
    R intercept(T request, Chain<R, T> chain);
}
