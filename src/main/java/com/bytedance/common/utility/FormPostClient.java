/*
 * Singleton that turns Pair parameters into NameValuePair entries and hands them with the url to
 * LoginHelper.executePost.
 */
package com.bytedance.common.utility;

import android.util.Pair;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.http.legacy.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/** Form POST client: posts the params to the url and returns the body. */
public class FormPostClient {
    private static final FormPostClient sInstance = new FormPostClient();

    public static FormPostClient getInstance() {
        return sInstance;
    }

    public String post(String url, List<Pair<String, String>> params) {
        List<NameValuePair> pairs = new ArrayList<>();
        // Null params send an empty form rather than failing.
        if (params != null) {
            for (Pair<String, String> p : params) {
                pairs.add(new NameValuePair(p.first, p.second));
            }
        }
        // The body, or whatever else executePost returns, goes back to the caller unchanged.
        return LoginHelper.executePost(-1, url, pairs);
    }
}
