/*
 * A ChainHandler under another name, with no members of its own.
 */
package com.alvabex.common.interceptor;

import com.alvabex.common.chain.ChainHandler;

public interface Interceptor<R, T> extends ChainHandler<R, T> {
}
