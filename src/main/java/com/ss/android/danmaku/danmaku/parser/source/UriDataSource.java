/*
 * Keeps the address a parser reads danmaku from, as a non-null Uri given back in string form.
 */
package com.ss.android.danmaku.danmaku.parser.source;

import android.net.Uri;

import com.ss.android.danmaku.danmaku.parser.DataSource;

/**
 * Danmaku read from an address.
 */
public class UriDataSource implements DataSource {
    private final Uri uri;

    public UriDataSource(Uri uri) {
        // A null address fails here at construction, not later in getUrl.
        if (uri == null) {
            throw new IllegalArgumentException("uri");
        }
        this.uri = uri;
    }

    public String getUrl() {
        return uri.toString();
    }
}
