// Stand-in for the maker's network client (not served): the general-purpose service interface.
package com.bytedance.ttnet;

import com.bytedance.retrofit2.ApiCall;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.b.a;
import com.bytedance.retrofit2.b.ab;
import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.b.d;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.l;
import com.bytedance.retrofit2.b.n;
import com.bytedance.retrofit2.b.p;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.v;
import com.bytedance.retrofit2.b.z;
import com.bytedance.retrofit2.body.ResponseBody;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.http.RequestOptions;

import java.util.List;
import java.util.Map;

public interface NetworkApi {
    @h
    ApiCall<String> fetch(@a boolean addCommonParams, @n int maxLength, @ab String url, @z(a = true) Map<String, String> query,
                          @l List<Header> headers, @d Object extraInfo);

    @h
    ApiCall<String> request(@n int maxLength, @ab String url, @z(a = true) Map<String, String> query,
                            @l Map<String, String> headers, @l List<Header> headerList, @d RequestContext context);

    @s
    @p
    ApiCall<String> postMultipart(@n int maxLength, @ab String url, @z(a = true) Map<String, String> query,
                                  @v Map<String, TypedOutput> parts, @l List<Header> headers);

    @s
    ApiCall<String> postBody(@n int maxLength, @ab String url, @z(a = true) Map<String, String> query,
                             @b TypedOutput body, @l List<Header> headers);

    @h
    Call<ResponseBody> downloadFile(@a boolean addCommonParams, @n int maxLength, @ab String url,
                                    @z(a = true) Map<String, String> query, @l List<Header> headers,
                                    @d RequestOptions options);
}
