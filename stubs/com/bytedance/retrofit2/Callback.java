// Stand-in for the maker's retrofit fork (not served): the readable callback of an enqueued call.
package com.bytedance.retrofit2;

public interface Callback<T> extends d<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);

    default void onStart(CallStartInfo info) {
    }

    default void onRawResponse(Call<T> call, Response<T> response) {
    }

    @Override
    default void a(b_2<T> call, ad<T> response) {
        onResponse((Call<T>) call, (Response<T>) response);
    }

    @Override
    default void a(b_2<T> call, Throwable t) {
        onFailure((Call<T>) call, t);
    }
}
