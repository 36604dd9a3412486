/*
 * Declares one request method for the bytedance Retrofit library: it takes a flag, a url, a value
 * sent under the name web_param and a map of named file parts, and returns a b_2 typed on String.
 */
package com.ss.android.article.base.feature.app.helper;

import com.bytedance.retrofit2.b.ab;
import com.bytedance.retrofit2.b.p;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.u_2;
import com.bytedance.retrofit2.b.v;
import com.bytedance.retrofit2.b_2;

import java.util.Map;

public interface WebParamApi {
    @p
    @s
    b_2<String> postWebParams(@com.bytedance.retrofit2.b.a boolean enabled, @ab String url, @u_2(a = "web_param") String webParam, @v Map<String, com.bytedance.retrofit2.mime.TypedFile> parts);
}
