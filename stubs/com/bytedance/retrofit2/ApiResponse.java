// Stand-in for the maker's retrofit fork (not served): the response that ApiCall.execute gives.
package com.bytedance.retrofit2;

public class ApiResponse<T> extends Response<T> {

    ApiResponse(com.bytedance.retrofit2.client.Response raw, T body) {
        super(raw, body);
    }
}
