package com.bytedance.article.core.json;

import com.ss.android.article.base.app.GsonJsonParser;

/** The shared JSON parser; start() builds it ahead of first use. */
public class JsonParser2 extends GsonJsonParser {
    private static final JsonParser2 sInstance = new JsonParser2();

    public static JsonParser2 getInstance() {
        return sInstance;
    }

    /** Runs one conversion so the parser's reflection setup is done before the app needs it. */
    public void start() {
        toJson(new Object());
    }
}
