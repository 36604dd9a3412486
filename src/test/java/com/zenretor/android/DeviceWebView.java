package com.zenretor.android;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alvabex.network.HttpClientHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The device's web engine, which Robolectric lacks: a page that the app loads is fetched (the app's hosts from the
 * -Dapp.server, as the app's own client does), and the app's clients hear of it as from a device's web view: page
 * started, progress, title, page finished, or the error. Scripts don't run; what the page says is kept as text.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {
    @RealObject
    private WebView webView;
    private String pageUrl;
    private String title;
    private String text = "";
    private String html = "";

    /** What the web view's page says, or "" (any web view, shadowed by this or not). */
    public static String text(WebView view) {
        Object shadow = Shadow.extract(view);
        return shadow instanceof DeviceWebView ? ((DeviceWebView) shadow).text : "";
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        pageUrl = url;
        load(url);
    }

    @Implementation
    @Override
    protected void reload() {
        super.reload();
        if (pageUrl != null) {
            load(pageUrl);
        }
    }

    @Implementation
    @Override
    protected String getUrl() {
        return pageUrl;
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title;
    }

    /** The latest load: a device's web view stops a load when another one starts, so an earlier one never shows. */
    private int loads;

    private void load(String url) {
        int load = ++loads;
        WebView view = webView;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (getWebViewClient() != null) {
                getWebViewClient().onPageStarted(view, url, null);
            }
        });
        new Thread(() -> {
            String html = null;
            int code;
            try (Response response = HttpClientHolder.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                code = response.code();
                html = response.body() != null ? response.body().string() : "";
            } catch (Exception e) {
                code = -2;
            }
            String page = code == 200 ? html : null;
            int status = code;
            main.post(() -> {
                if (load == loads) {
                    finish(view, url, page, status);
                }
            });
        }, "device-webview").start();
    }

    private void finish(WebView view, String url, String html, int status) {
        if (html == null) {
            if (getWebViewClient() != null) {
                getWebViewClient().onReceivedError(view, status == -2 ? -2 : -1, "load failed: " + status, url);
            }
        } else {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
            title = m.find() ? m.group(1).trim() : url;
            this.html = html;
            text = html.replaceAll("(?is)<(head|script|style)>.*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
            if (getWebChromeClient() != null) {
                getWebChromeClient().onProgressChanged(view, 100);
                getWebChromeClient().onReceivedTitle(view, title);
            }
        }
        if (getWebViewClient() != null) {
            getWebViewClient().onPageFinished(view, url);
        }
    }

    /** A tap on the page's link that shows the text, as a device hands it on: to the app's client, which may take it
     *  (an app link), else the web view loads it (a relative link from the page's address). */
    public static void tap(WebView view, String linkText) {
        DeviceWebView engine = Shadow.extract(view);
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("(?is)<a [^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>").matcher(engine.html);
        while (link.find()) {
            if (unescape(link.group(2).replaceAll("<[^>]*>", "")).trim().equals(linkText)) {
                String url = java.net.URI.create(engine.pageUrl).resolve(unescape(link.group(1))).toString();
                if (engine.getWebViewClient() == null || !engine.getWebViewClient().shouldOverrideUrlLoading(view, url)) {
                    view.loadUrl(url);
                }
                return;
            }
        }
        throw new AssertionError("no link " + linkText + " on the page: " + engine.text);
    }

    private static String unescape(String html) {
        return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
