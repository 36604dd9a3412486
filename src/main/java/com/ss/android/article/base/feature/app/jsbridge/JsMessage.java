package com.ss.android.article.base.feature.app.jsbridge;

import org.json.JSONObject;

/**
 * One call from the page: the function name, its parameters and the id to answer with.
 */
public class JsMessage {
    public String type;
    public String callbackId;
    public String func;
    public JSONObject params;
}
