/*
 * Declares one request, bound by annotation to the expression config path, with a String-typed
 * result.
 */
package com.alvabex.feature.emoticon.api;

import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b_2;

public interface EmoticonApi {

    @h(a = "/user/expression/config/")
    b_2<String> fetchConfig();
}
