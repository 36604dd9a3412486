package com.ss.android.danmaku.danmaku.loader.factory;

import com.ss.android.danmaku.danmaku.loader.DanmakuLoader;
import com.ss.android.danmaku.fetch.DanmakuDataSource;

public class DanmakuLoaderFactory {
    /** Danmaku served by the app's own server. */
    public static final String DEFAULT_SOURCE = "app";

    /**
     * The loader of the source, or null for an unknown source.
     */
    public static DanmakuLoader create(String source) {
        return DEFAULT_SOURCE.equals(source) ? DanmakuDataSource.getInstance() : null;
    }
}
