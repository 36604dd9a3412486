/*
 * Declares three feed requests, each taking an int, a URL string, a string map and one further
 * argument, and returning a b_2<String>. postFeed and postFeedParts carry an Object or a
 * List<Header> as that last argument; getFeed is the one with the g and s annotations.
 */
package com.ss.android.module.feed.datawork;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.b.ab;
import com.bytedance.retrofit2.b.d;
import com.bytedance.retrofit2.b.f;
import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.l;
import com.bytedance.retrofit2.b.n;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.z;
import com.bytedance.retrofit2.b_2;

import java.util.List;
import java.util.Map;

public interface FeedApi {

    @h
    b_2<String> postFeed(@n int type, @ab String url, @z Map<String, String> headers, @d Object object);

    @h
    b_2<String> postFeedParts(@n int type, @ab String url, @z Map<String, String> headers, @l List<Header> object);

    @g
    @s
    b_2<String> getFeed(@n int type, @ab String url, @f(a = true) Map<String, String> mCommonParams, @d Object object);

}
