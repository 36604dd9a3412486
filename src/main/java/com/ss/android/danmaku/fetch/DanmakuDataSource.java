/*
 * Keeps one process-wide loader that turns a URL string into a UriDataSource and hands the latest
 * one back as the parser's data source. Because the instance is shared, each load call replaces
 * the request seen by every caller, so load must run before getDataSource.
 */
package com.ss.android.danmaku.fetch;

import android.net.Uri;

import com.ss.android.danmaku.danmaku.loader.DanmakuLoader;
import com.ss.android.danmaku.danmaku.loader.IllegalDataException;
import com.ss.android.danmaku.danmaku.parser.DataSource;
import com.ss.android.danmaku.danmaku.parser.source.UriDataSource;

public class DanmakuDataSource implements DanmakuLoader {

    private static volatile DanmakuDataSource sInstance;

    private UriDataSource request;

    @Override
    public DataSource getDataSource() {
        return getRequest();
    }

    private DanmakuDataSource() {

    }

    public static DanmakuLoader getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance.
        if (sInstance == null) {
            synchronized (DanmakuDataSource.class) {
                if (sInstance == null) {
                    sInstance = new DanmakuDataSource();
                }
            }
        }
        return sInstance;
    }

    public UriDataSource getRequest() {
        return request;
    }

    @Override
    public void load(String dataUrl) throws IllegalDataException {
        // A parse failure is wrapped in IllegalDataException, and request keeps whatever value it
        // had before.
        try {
            request = new UriDataSource(Uri.parse(dataUrl));
        } catch (Exception e) {
            throw new IllegalDataException(e);
        }
    }
}
