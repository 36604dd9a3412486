package com.bytedance.common.utility;

import android.util.Pair;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.http.legacy.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/** Form POST client: a() is the shared instance, a(url, params) posts and returns the body. */
public class g {
    private static final g sInstance = new g();

    public static g a() {
        return sInstance;
    }

    public String a(String url, List<Pair<String, String>> params) {
        List<NameValuePair> pairs = new ArrayList<>();
        if (params != null) {
            for (Pair<String, String> p : params) {
                pairs.add(new NameValuePair(p.first, p.second));
            }
        }
        return LoginHelper.executePost(-1, url, pairs);
    }
}
