// Stand-in for the maker's retrofit fork (not served): a call whose execute() declares no checked exception.
package com.bytedance.retrofit2;

public interface ApiCall<T> extends Call<T> {
    ApiResponse<T> execute();
}
