/*
 * Serves detail-page web requests from content the host resolves in memory, returning null so the
 * web view loads anything else itself. Only http URLs qualify, and only the current page URL or
 * that URL with a fragment starting with tt_font=. A hit needs status 200 and non-empty content;
 * its content type is split into MIME type and charset. When Logger.debug() is on, the lookup time
 * and the hit or miss are logged.
 */
package com.alvabex.feature.detail.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Pair;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.alvabex.feature.detail.DetailWebClient;
import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.ss.android.newmedia.model.UrlContentResult;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DetailWebResourceInterceptor extends DetailWebViewClient {

    private final static String LOG_TAG = NewDetailActivity.TAG;

    public DetailWebResourceInterceptor(DetailWebClient host) {
        super(host);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;
        if (TtUtils.isHttpUrl(url)) {
            if (!url.equals(mCurrentUrl)) {
                boolean blockRequest = true;
                int fPos = url.indexOf('#');
                // A fragment URL passes only when the text before the character ahead of tt_font=
                // equals mCurrentUrl. For current URL U, U#tt_font=1 passes: fPos is the '#',
                // ttPos is one past it, and substring(0, ttPos - 1) is U. U#a&tt_font=1 yields U#a
                // and is blocked.
                if (fPos > 0) {
                    int ttPos = url.indexOf("tt_font=", fPos);
                    if (ttPos > fPos && url.substring(0, ttPos - 1).equals(mCurrentUrl)) {
                        blockRequest = false;
                    }
                }
                if (blockRequest) {
                    return response;
                }
            }

            if (Logger.debug()) {
                Logger.d(LOG_TAG, "try interceptRequest " + url);
            }
            long startTime = System.currentTimeMillis();

            // The host is held through mHost and may already be gone, in which case nothing can
            // hit.
            DetailWebClient host = mHost != null ? mHost.get() : null;
            // 从memcache缓存获取
            UrlContentResult cache = null;
            if (cache == null && host != null) {
                cache = host.resolveRequest(url);
            }
            if (cache != null && cache.statusCode == HttpURLConnection.HTTP_OK && cache.content != null && cache.content.length > 0) {
                Pair<String, String> contentTypeInfo = LoginHelper.parseContentType(cache.contentType);

                String mimeType = null;
                String encoding = null;
                if (contentTypeInfo != null) {
                    mimeType = contentTypeInfo.first;
                    // A charset the platform does not support is dropped to null instead of being
                    // passed on.
                    encoding = (contentTypeInfo.second != null && Charset.isSupported(contentTypeInfo.second)) ? contentTypeInfo.second : null;
                }

                // The cached body is served from memory. A content type that could not be parsed
                // leaves both mimeType and encoding null.
                response = new WebResourceResponse(
                        mimeType, encoding,
                        new ByteArrayInputStream(cache.content)
                );
            }

            if (Logger.debug()) {
                long gap = System.currentTimeMillis() - startTime;
                Logger.d(LOG_TAG, "interceptRequest take " + gap + " ms " + url + " " + (response != null ? "hit memory cache" : "miss"));
            }
        }

        return response;

    }
}
