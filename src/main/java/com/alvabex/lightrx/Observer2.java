/*
 * Receiving side of a stream, with one callback for each emitted value.
 */
package com.alvabex.lightrx;

public interface Observer2<T> {

    public void onNext(T t);
}
