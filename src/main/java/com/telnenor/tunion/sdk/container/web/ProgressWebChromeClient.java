/*
 * Reports page title and load progress from WebView to an optional WebCallback, and intercepts
 * JavaScript prompts whose default value is one of two marker strings, answering them with an
 * empty string and returning true so the prompt is treated as handled.
 */
package com.telnenor.tunion.sdk.container.web;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {

    private WebCallback callback;

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        boolean ret = true;

        // A null default value returns false without calling super, leaving the prompt to
        // WebView's default handling; other unmatched values go to the base class.
        if (defaultValue == null) {
            ret = false;
        } else if (defaultValue.equals("wv_hybrid:")) {
            result.confirm("");
        } else if (TextUtils.equals(defaultValue, "hv_hybrid:")) {
            result.confirm("");
        } else {
            ret = super.onJsPrompt(view, url, message, defaultValue, result);
        }

        return ret;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Callbacks fire after super, and are skipped when no callback has been set.
        if (callback != null) {
            callback.onTitleReceived(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (callback != null) {
            callback.onProgressChanged(newProgress);
        }
    }

    /**
     * sets the web-Call-back
     */
    public void setCallback(WebCallback callback) {
        this.callback = callback;
    }

}
