/*
 * Mutable load options with chaining setters: type 6 forces a local load and type 2 disables the
 * fetch flag, key and enabled feed the query, and extra becomes its requestUrl.
 */
package com.ss.android.module.feed.provider;

public class QueryParams {
    public int type;
    public String key;
    public boolean enabled = false;
    public String extra;

    public QueryParams setKey(String key) {
        this.key = key;
        return this;
    }

    public QueryParams setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public QueryParams setType(int type) {
        this.type = type;
        return this;
    }

    public QueryParams setExtra(String extra) {
        this.extra = extra;
        return this;
    }
}
