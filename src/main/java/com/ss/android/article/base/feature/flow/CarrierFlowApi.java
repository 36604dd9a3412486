package com.ss.android.article.base.feature.flow;

import com.bytedance.retrofit2.b.ab;
import com.bytedance.retrofit2.b.f;
import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.y;
import com.bytedance.retrofit2.b_2;

import java.util.Map;

/**
 * The free-flow server: the package state of a carrier, and the locally counted usage.
 */
interface CarrierFlowApi {

    @h(a = "/activity/carrier_flow/query/")
    b_2<MobileFlowBean> queryFlow(@y(a = "carrier") String carrier, @y(a = "pass_code") String passCode);

    @h
    b_2<CmccCertify> getCmccCertify(@ab String url);

    @g
    @s(a = "/activity/carrier_flow/update/")
    b_2<String> updateFlow(@f Map<String, String> fields);
}
