/*
 * Declares an HTTP service interface with no implementation here; its six methods share an int
 * limit, a url string and a list of client Header objects, plus a boolean flag or an Object extra.
 * They differ in what they attach (one string map, two maps, or a TypedOutput body) and in what
 * they return: b_2<String> or ApiCall<TypedInput>.
 */
package com.bytedance.article.common.api;

import com.bytedance.retrofit2.b.aa;
import com.bytedance.retrofit2.b.ab;
import com.bytedance.retrofit2.b.n;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.z;
import com.bytedance.retrofit2.b_2;

import java.util.List;
import java.util.Map;

public interface ArticleApi {

    /**
     * The string map goes through the b.f annotation without the a = true argument that fetchData
     * passes to it.
     */
    @com.bytedance.retrofit2.b.g
    @s
    b_2<String> postForm(@n int limit, @ab String url, @com.bytedance.retrofit2.b.f Map<String, String> formParams, @com.bytedance.retrofit2.b.l List<com.bytedance.retrofit2.client.Header> headers, @com.bytedance.retrofit2.b.a boolean flag);

    /**
     * Attaches no map or body, only the url, headers and flag.
     */
    @com.bytedance.retrofit2.b.h
    b_2<String> getRequest(@n int limit, @ab String url, @com.bytedance.retrofit2.b.l List<com.bytedance.retrofit2.client.Header> headers, @com.bytedance.retrofit2.b.a boolean flag);

    @aa
    @com.bytedance.retrofit2.b.g
    @s
    com.bytedance.retrofit2.ApiCall<com.bytedance.retrofit2.mime.TypedInput> fetchData(@n int limit, @ab String url, @z Map<String, String> queryParams, @com.bytedance.retrofit2.b.f(a = true) Map<String, String> formParams, @com.bytedance.retrofit2.b.l List<com.bytedance.retrofit2.client.Header> headers, @com.bytedance.retrofit2.b.d Object extra);

    /**
     * Takes the flag first, unlike every other method here, and marks its query map with z(a =
     * true), which fetchData does not.
     */
    @aa
    @com.bytedance.retrofit2.b.h
    com.bytedance.retrofit2.ApiCall<com.bytedance.retrofit2.mime.TypedInput> fetchDataWithFlag(@com.bytedance.retrofit2.b.a boolean flag, @n int limit, @ab String url, @z(a = true) Map<String, String> queryParams, @com.bytedance.retrofit2.b.l List<com.bytedance.retrofit2.client.Header> headers, @com.bytedance.retrofit2.b.d Object extra);

    @aa
    @s
    com.bytedance.retrofit2.ApiCall<com.bytedance.retrofit2.mime.TypedInput> uploadBody(@n int limit, @ab String url, @com.bytedance.retrofit2.b.b com.bytedance.retrofit2.mime.TypedOutput body, @com.bytedance.retrofit2.b.l List<com.bytedance.retrofit2.client.Header> headers, @com.bytedance.retrofit2.b.a boolean flag);

    @s
    b_2<String> postBody(@n int limit, @ab String url, @com.bytedance.retrofit2.b.b com.bytedance.retrofit2.mime.TypedOutput body, @com.bytedance.retrofit2.b.l List<com.bytedance.retrofit2.client.Header> headers, @com.bytedance.retrofit2.b.a boolean flag);
}
