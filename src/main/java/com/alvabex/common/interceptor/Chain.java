/*
 * One step that passes a request on and returns the result R.
 */
package com.alvabex.common.interceptor;

public interface Chain<R, T> {
    R proceed(T request, Chain<R, T> chain);
}
