// Stand-in for the maker's retrofit fork (not served): the readable face of a call.
package com.bytedance.retrofit2;

public interface Call<T> extends b_2<T> {
    void cancel();
}
