package com.telnenor.tunion.sdk.service;

import android.app.Activity;
import android.content.Intent;

import com.telnenor.tunion.trade.webview.WebContainer;

/**
 * Optional hook of the host for pages of the SDK browser: it may take over a url before the
 * browser loads it, and the results of pages it opened from there.
 */
public interface ResultHandler {
    boolean handle(Activity activity, WebContainer container, String url);

    boolean handleResult(int requestCode, int resultCode, Intent data);
}
