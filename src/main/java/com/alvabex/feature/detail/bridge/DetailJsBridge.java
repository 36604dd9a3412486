/*
 * Routes JavaScript bridge calls from a detail web view: two function names are passed to a
 * DetailBridgeListener, and every other call goes to the ArticleJsBridge handler.
 */
package com.alvabex.feature.detail.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.article.base.feature.app.jsbridge.JsMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailJsBridge extends ArticleJsBridge {

    public interface DetailBridgeListener {
        void onContentHeightChanged(int contentHeight);
        void onTitleBarShowChanged(boolean isShow);
    }

    /**
     * May be null; the two handled calls then do nothing but are still reported as handled.
     */
    private DetailBridgeListener listener;

    public DetailJsBridge(AppData appData, Context context, DetailBridgeListener listener) {
        super(appData, context);
        this.listener = listener;
    }

    @Override
    protected boolean handleMessage(JsMessage msg, JSONObject param) throws JSONException {
        boolean ret = true;
        // A null or empty func becomes "", which matches no case and reaches the parent handler.
        switch (TextUtils.isEmpty(msg.func) ? "" : msg.func) {
            case "showTitleBarPgcLayout":
                if(listener != null) {
                    // Reads msg.params, not the param argument; a missing params object or "show"
                    // key gives false.
                    boolean visible = msg.params != null && msg.params.optBoolean("show");
                    listener.onTitleBarShowChanged(visible);
                }
                break;

            case "webviewContentResize":
                if(listener != null) {
                    // A missing "height" key gives 0 from optInt.
                    listener.onContentHeightChanged(msg.params.optInt("height"));
                }
                break;
            default:
                ret = super.handleMessage(msg, param);
                break;
        }
        return ret;
    }
}
