/*
 * Shows an offline error view over a WebView when loading fails and hides it again after a load
 * finishes cleanly. lastErrorCode links the callbacks: onPageStarted clears it, onReceivedError
 * sets it through showError, and onPageFinished hides the view only if it is still 0. While the
 * error view is up, a theme listener on the event bus repaints its background, and a lifecycle
 * listener on the hosting screen removes that listener on destroy.
 */
package com.ss.android.article.base.feature.app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.app.LifecycleHost;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.theme.ColorUtils;
import com.ss.android.theme.ThemeEvents;
import com.zenretor.android.R;

public class NoNetworkWebViewClient extends WebViewClient {
    /**
     * Set by the first onPageStarted of a load and cleared in onPageFinished, so further
     * onPageStarted calls in between do not wipe an error already recorded.
     */
    private boolean pageLoading;
    View errorView;
    /**
     * 0 means no error is recorded; package-private so RetryClickListener can reset it.
     */
    int lastErrorCode;
    private LifecycleCallbacks lifecycleListener;
    EventListener refreshCallback;

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (!this.pageLoading) {
            this.lastErrorCode = 0;
            this.pageLoading = true;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        this.pageLoading = false;
        // An error during the load leaves lastErrorCode non-zero, so the view stays shown and the
        // theme listener stays registered.
        if (this.errorView != null && this.lastErrorCode == 0) {
            hideErrorView(this.errorView);
            if (this.refreshCallback != null) {
                EventBus.unregister(ThemeEvents.THEME_CHANGED, this.refreshCallback);
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        showError(webView, errorCode, description, failingUrl);
    }

    private void showError(WebView webView, int errorCode, String description, String failingUrl) {
        // Skips a repeat of the same error code while the view is still attached, so two errors in
        // a row with one code show the view once; a new code, or a view never built or since
        // detached, goes through.
        if (webView != null && webView.getContext() != null && (errorCode != this.lastErrorCode || this.errorView == null || this.errorView.getParent() == null)) {
            // Unregistering before registering again keeps the callback from sitting on the bus
            // twice.
            if (this.refreshCallback == null) {
                this.refreshCallback = new ThemeChangeCallback(this);
            } else {
                EventBus.unregister(ThemeEvents.THEME_CHANGED, this.refreshCallback);
            }
            EventBus.register(ThemeEvents.THEME_CHANGED, this.refreshCallback);
            Context context = webView.getContext();
            // The view is built and attached once and then reused; later errors only refresh its
            // background and make it visible.
            if (this.errorView == null) {
                this.errorView = NoDataViewFactory.createView(context, webView, NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK), NoDataViewFactory.TextOption.build(context.getString(R.string.not_network_tip)), NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonAction(context.getString(R.string.click_to_retry), new RetryClickListener(this))));
                this.errorView.setOnTouchListener(new TouchBlocker(this));
                if (this.errorView.getParent() == null) {
                    // Sized in fixed pixels to the WebView's width and height at this moment.
                    webView.addView(this.errorView, webView.getWidth(), webView.getHeight());
                }
                // Attached at most once per client, and only when the context can host lifecycle
                // callbacks.
                if ((context instanceof LifecycleHost) && this.lifecycleListener == null) {
                    this.lifecycleListener = new ErrorViewLifecycleListener(this);
                    ((LifecycleHost) context).addLifecycleCallbacks(this.lifecycleListener);
                }
            }
            this.lastErrorCode = errorCode;
            applyBackground();
            this.errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while the view is detached or while its context is a ResumableContext that is
     * not active; otherwise paints the detail background colour and centres the content of a
     * RelativeLayout.
     */
    void applyBackground() {
        if (this.errorView != null && this.errorView.getParent() != null) {
            boolean allow = true;
            if (this.errorView.getContext() != null) {
                ResumableContext current = null;
                Context context = this.errorView.getContext();
                if (context instanceof ResumableContext) {
                    current = (ResumableContext) context;
                }
                if (current != null && !current.isActive()) {
                    allow = false;
                }
                if (!allow) {
                    return;
                }
            }
            BaseApplication aplication = BaseApplication.getInstance();
            this.errorView.setBackgroundColor(ColorUtils.getColor(aplication, R.color.detail_activity_bg_color, false));
            if (this.errorView instanceof RelativeLayout) {
                ((RelativeLayout) this.errorView).setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Hides the errorView field rather than the parameter; the only caller passes that same field.
     */
    private void hideErrorView(View view) {
        if (view != null) {
            this.errorView.setVisibility(View.GONE);
        }
    }
}
