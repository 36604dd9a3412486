// Stand-in for the maker's retrofit fork (not served): the callback of an enqueued call.
package com.bytedance.retrofit2;

public interface d<T> {
    void a(b_2<T> call, ad<T> response);

    void a(b_2<T> call, Throwable t);
}
