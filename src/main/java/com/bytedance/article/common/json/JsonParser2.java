/*
 * One shared GsonJsonParser subclass instance, created when the class loads and returned by
 * getInstance.
 */
package com.bytedance.article.common.json;

import com.ss.android.article.base.app.GsonJsonParser;

/** The shared JSON parser. */
public class JsonParser2 extends GsonJsonParser {
    private static final JsonParser2 sInstance = new JsonParser2();

    public static JsonParser2 getInstance() {
        return sInstance;
    }
}
