package com.zenretor.android;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.webkit.WebView;

import com.alvabex.network.HttpClientHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The device's web engine, which Robolectric lacks: a page that the app loads is fetched (the app's hosts from the
 * -Dapp.server, as the app's own client does), and the app's clients hear of it as from a device's web view: page
 * started, progress, title, page finished, or the error. Scripts don't run; what the page says is kept as text and
 * drawn as plain text.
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

    /** The page takes the room its parent gives it, and the place it gives. */
    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        ReflectionHelpers.callInstanceMethod(View.class, webView, "setMeasuredDimension",
                ClassParameter.from(int.class, View.getDefaultSize(0, widthSpec)),
                ClassParameter.from(int.class, View.getDefaultSize(0, heightSpec)));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return Shadow.directlyOn(webView, View.class, "setFrame", ClassParameter.from(int.class, left),
                ClassParameter.from(int.class, top), ClassParameter.from(int.class, right), ClassParameter.from(int.class, bottom));
    }

    @Implementation
    protected void onDraw(Canvas canvas) {
        float density = webView.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        if (text.isEmpty() || webView.getWidth() <= 2 * pad) {
            return;
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(16 * density);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, webView.getWidth() - 2 * pad).build();
        canvas.save();
        canvas.translate(pad, pad);
        layout.draw(canvas);
        canvas.restore();
    }

    /** The latest load: a device's web view stops a load when another one starts, so an earlier one never shows. */
    private int loads;

    private void load(String url) {
        int load = ++loads;
        WebView view = webView;
        // the engine's own work: started on the main thread, the page fetched beside it, the clients told on the main thread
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
                    loaded(view, url, page, status);
                }
            });
        }, "device-webview").start();
    }

    private void loaded(WebView view, String url, String html, int status) {
        if (html == null) {
            if (getWebViewClient() != null) {
                getWebViewClient().onReceivedError(view, status == -2 ? -2 : -1, "load failed: " + status, url);
            }
        } else {
            Matcher m = Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
            title = m.find() ? m.group(1).trim() : url;
            this.html = html;
            text = html.replaceAll("(?is)<(head|script|style)>.*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
            view.setWillNotDraw(false);
            view.invalidate();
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
                go(view, java.net.URI.create(engine.pageUrl).resolve(unescape(link.group(1))).toString());
                return;
            }
        }
        throw new AssertionError("no link " + linkText + " on the page: " + engine.text);
    }

    /** The page goes to the address (a tapped link, or its script setting its location): the app's client may take
     *  it, else the web view loads it. */
    public static void go(WebView view, String url) {
        DeviceWebView engine = Shadow.extract(view);
        if (engine.getWebViewClient() == null || !engine.getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
    }

    /** The page as the server sent it, its scripts among it (which the engine doesn't run). */
    public static String html(WebView view) {
        return ((DeviceWebView) Shadow.extract(view)).html;
    }

    private static String unescape(String html) {
        return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
