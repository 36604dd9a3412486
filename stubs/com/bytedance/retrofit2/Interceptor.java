// Stand-in for the maker's retrofit fork (not served): sees each request before it goes out and each response.
package com.bytedance.retrofit2;

public interface Interceptor {
    void a(u_2 request);

    void a(com.bytedance.retrofit2.a.c request, ad response);
}
