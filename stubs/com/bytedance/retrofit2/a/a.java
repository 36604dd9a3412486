// Stand-in for the maker's retrofit fork (not served): the HTTP client that sends a request.
package com.bytedance.retrofit2.a;

import com.bytedance.retrofit2.client.Response;

import java.io.IOException;

public interface a {

    Response a(c request) throws IOException;

    /** Hands out the client for each call. */
    interface a_2 {
        a a();
    }
}
