/*
 * WebViewClient that decides, for each URL the page navigates to, whether the app handles it or
 * WebView loads it, and relays page lifecycle events to an optional WebCallback. Navigation goes
 * first to a ResultHandler, then to handleUrl, which either opens non-http schemes in another app
 * or passes filter-approved http URLs to the trade service, and finally to the base WebViewClient.
 * A ShareChecker, when one is provided, can veto either path using the target URL and the
 * sourceUrl set on this client.
 */
package com.telnenor.tunion.sdk.container.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnenor.tunion.sdk.filter.ShareChecker;
import com.telnenor.tunion.sdk.service.ResultHandler;
import com.telnenor.tunion.trade.service.TradeService;
import com.telnenor.tunion.trade.webview.WebContainer;
import com.telnenor.tunion.utils.Logger2;
import com.zenretor.android.R;

public class UrlWebViewClient extends WebViewClient {

    public UrlWebViewClient(Activity cxt, ResultHandler resultHandler, WebContainer webContainer) {
        super();
        activity = cxt;
        this.resultHandler = resultHandler;
        this.webContainer = webContainer;
    }

    private Activity activity;

    private WebContainer webContainer;

    private ResultHandler resultHandler;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (callback != null) {
            callback.onPageFinished();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL starting with http, which also covers https, is reported with a site icon before
        // routing; other schemes are not reported.
        if (callback != null && !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            callback.onUrlLoading(iconForUrl(url));
        }

        boolean handled = false;
        boolean hasResult = false;

        // 1. first we give it to the result handler
        if (resultHandler != null) {
            hasResult = resultHandler.handle(activity, webContainer, url);
        }

        // A true from the result handler ends routing here, so handleUrl never runs for that URL;
        // when the result handler is null, routing goes straight to handleUrl.
        if (hasResult) {
            handled = true;
        } else {
            // 2. then we try to open the url ourselves
            handled = handleUrl(url);
        }

        // Otherwise the base class decides; its default returns false, so WebView loads the URL
        // itself, which also happens after the trade service has opened an http URL.
        if (!handled) {
            handled = super.shouldOverrideUrlLoading(view, url);
        }

        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (callback != null) {
            callback.onPageStarted();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only http failures with a callback set are handled: loading is stopped and the view
        // cleared before the error is reported, and a failure in either step is logged without
        // stopping the report.
        if (callback != null && !TextUtils.isEmpty(failingUrl) && (failingUrl.startsWith("http") || failingUrl.startsWith("https"))) {
            if (view != null) {
                try {
                    // 1. stop loading first.
                    view.stopLoading();
                    // 2. clear the view
                    view.clearView();

                } catch (Exception e) {
                    Logger2.error("onReceivedError e msg:" + e.getMessage());
                }
            }
            callback.onErrorReceived(errorCode, description);
        }
    }

    /**
     * get the icon-res-id according to the url
     * <P>
     *     default is the taobao ico, if match JHS/TMALL, set it to the corresponding ico.
     * </P>
     */
    private int iconForUrl(String url) {
        int iconResId = R.drawable.telnenor_tunion_taobao_icon;
        // Substring checks run in order, so a URL matching both hosts gets the first alternative
        // icon; null or empty URLs get the default.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("jhs.m.taobao.com")) {
                iconResId = R.drawable.telnenor_tunion_juhuasuan_icon;
            } else if (url.contains("tmall.com")) {
                iconResId = R.drawable.telnenor_tunion_tmall_icon;
            }
        }
        return iconResId;
    }

    /**
     * opens non-http urls with an external app and hands http urls accepted by the
     * checker to the trade service.
     *
     * @return true only when a non-http url was opened
     */
    private boolean handleUrl(String url) {
        boolean handled = false;

        // 1. first, we handle those non-http url
        if (!TextUtils.isEmpty(url) && !(url.startsWith("http") || url.startsWith("https"))) {
            try {
                // we check if url should be ignored
                ShareChecker checker = com.telnenor.tunion.sdk.filter.ShareCheckerProvider.getChecker();
                if (checker != null) {
                    com.telnenor.tunion.sdk.filter.model.FilterOptions options = new com.telnenor.tunion.sdk.filter.model.FilterOptions();
                    options.url = url;
                    options.sourceUrl = sourceUrl;
                    com.telnenor.tunion.sdk.filter.model.FilterResult filterRlt = checker.checkSchemeUrl(options);

                    // A NO from the checker returns false at once, so the base client lets WebView
                    // try to load the scheme itself; a null checker skips filtering.
                    if (filterRlt == com.telnenor.tunion.sdk.filter.model.FilterResult.NO) {
                        return false;
                    }
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(url));
                // If no app can handle the scheme, startActivity throws, which is caught below and
                // reported as not handled.
                activity.startActivity(intent);
                handled = true;
            } catch (Exception e) {
                Logger2.error("open view exception msg:" + e.getMessage());
                handled = false;
            }

        } else {
            // 2. and else, we hand the http url to the trade service
            if (!TextUtils.isEmpty(url)) {
                // we check if url should be ignored
                ShareChecker checker = com.telnenor.tunion.sdk.filter.ShareCheckerProvider.getChecker();
                if (checker != null) {
                    com.telnenor.tunion.sdk.filter.model.FilterOptions options = new com.telnenor.tunion.sdk.filter.model.FilterOptions();
                    options.url = url;
                    options.sourceUrl = sourceUrl;
                    com.telnenor.tunion.sdk.filter.model.FilterResult filterRlt = checker.checkHttpUrl(options);

                    // Only YES sends the URL to the trade service, with a null or empty page param
                    // passed as an empty string; for example an approved https URL is opened
                    // there, yet handleUrl still returns false.
                    if (filterRlt == com.telnenor.tunion.sdk.filter.model.FilterResult.YES) {
                        String pageParam = this.pageParam;
                        if (TextUtils.isEmpty(pageParam)) {
                            pageParam = "";
                        }

                        TradeService tradeInst = com.telnenor.tunion.trade.TradeManager.getInstance().getTradeService();
                        tradeInst.openUrl(activity, url, pageParam);
                    }
                }
            }
            handled = false;
        }

        return handled;
    }

    /**
     * Set from outside through the setters below; sourceUrl is passed unchanged to the checker as
     * the origin of navigation, even when null.
     */
    private String sourceUrl;
    private String pageParam;
    private WebCallback callback;

    /**
     * sets the source url
     */
    public void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    /**
     * sets the page param
     */
    public void setPageParam(String param) {
        this.pageParam = param;
    }

    /**
     * sets the web-call-back
     */
    public void setCallback(WebCallback callback) {
        this.callback = callback;
    }

}
