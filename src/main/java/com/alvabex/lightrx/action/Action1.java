/*
 * Callback with one argument; OnSubscribe extends it in order to receive the subscriber.
 */
package com.alvabex.lightrx.action;

public interface Action1<T> {

    public void call(T t);
}
