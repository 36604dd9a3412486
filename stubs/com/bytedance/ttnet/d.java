// Stand-in for the maker's network client (not served): the service interface the player's network client uses.
package com.bytedance.ttnet;

import com.bytedance.retrofit2.b.a;
import com.bytedance.retrofit2.b.ab;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.l;
import com.bytedance.retrofit2.b.n;
import com.bytedance.retrofit2.b.z;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.client.Header;

import java.util.List;
import java.util.Map;

public interface d {
    @h
    b_2<String> b(@a boolean addCommonParams, @n int maxLength, @ab String url, @z(a = true) Map<String, String> query,
                  @l List<Header> headers, @com.bytedance.retrofit2.b.d Object extraInfo);
}
