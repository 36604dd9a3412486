/*
 * Collects query parameters in order and appends them, encoded with Uri.encode, to a base url on
 * every build(); getUrl and toString both build. A null name is dropped and a null value becomes
 * empty. getParams returns the live list, so changes made through it show up in later builds.
 */
package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;

import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A url and its query parameters, kept in the order added; build() joins them. */
public class UrlBuilder {
    private String mUrl;
    private final List<NameValuePair> mParams = new ArrayList<>();

    public UrlBuilder() {
    }

    public UrlBuilder(String url) {
        mUrl = url;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return build();
    }

    public void addParam(String name, String value) {
        if (name != null) {
            mParams.add(new BasicNameValuePair(name, value != null ? value : ""));
        }
    }

    public void addParam(String name, long value) {
        addParam(name, String.valueOf(value));
    }

    public List<NameValuePair> getParams() {
        return mParams;
    }

    /** The parameters as a map; a repeated name keeps its last value. */
    public Map<String, String> getParamMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (NameValuePair p : mParams) {
            map.put(p.getName(), p.getValue());
        }
        return map;
    }

    public String build() {
        if (mParams.isEmpty()) {
            // With no parameters the base url is returned unchanged, even when it is null.
            return mUrl;
        }
        StringBuilder sb = new StringBuilder(mUrl != null ? mUrl : "");
        // A '?' anywhere in the base marks an existing query, so the first parameter joins with
        // '&' unless the base already ends in '?' or '&'.
        boolean hasQuery = sb.indexOf("?") >= 0;
        for (NameValuePair p : mParams) {
            // Worked example with params p=1 and q=2: base "a?x=1" gives "a?x=1&p=1&q=2", and base
            // "a" gives "a?p=1&q=2". A null base gives "?p=1&q=2".
            char last = sb.length() > 0 ? sb.charAt(sb.length() - 1) : '?';
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (last != '?' && last != '&') {
                sb.append('&');
            }
            // Uri.encode escapes everything except letters, digits and _-!.~'()*, so a space
            // becomes %20, not +.
            sb.append(Uri.encode(p.getName())).append('=').append(Uri.encode(p.getValue()));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
