/*
 * Shows a feed cell whose content is an HTML template rendered in a web view that is created on
 * the first refresh. refreshPanel or bindPanel loads the template. When the page finishes,
 * PanelWebViewClient hands the panel's JSON data to a page function and marks the panel as
 * refreshed, so a later bind of the same cell only sends the data again instead of reloading.
 * Height reports from the page arrive through PanelHeightListener, and each height change goes
 * through updateWebViewHeight. canShowPanel gates all web view work, so initPanelView must run
 * before refreshPanel, and refreshPanel must run before bindPanel can do anything.
 */
package com.alvabex.feature.feed.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.common.compat.WebViewCompat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.feed.adapter2.FeedViewHolder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.article.base.feature.app.jsbridge.WebViewHost;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.Panel;
import com.ss.android.common.app.LifecycleContext;
import com.ss.android.common.app.WebViewLifecycleHelper;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.WebViewUtils;
import com.ss.android.module.feed.FeedItemView;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.SchemeUtils;
import com.ss.android.newmedia.webview.SSWebView;
import com.ss.android.newmedia.webview.WebViewConfigurator;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class PanelViewHolder extends FeedViewHolder implements FeedItemView {
    public Context context;
    public WebView webView;
    public LinearLayout panelContainer;
    public ImageView dividerView;
    public CellRef cellRef;
    public int position;
    Resources resources;
    public AppData appConfig;
    int backgroundColorRes;
    PanelWebViewClient webViewClient;
    PanelChromeClient chromeClient;
    /**
     * Set to false when a page starts loading and to true once PanelWebViewClient has pushed data
     * into it.
     */
    boolean pageLoaded = false;
    String encoding = "UTF-8";
    String mimeType = "text/html";
    /**
     * initWebView installs this on the web view with whatever value it holds at that moment; it
     * starts as null.
     */
    View.OnTouchListener touchListener;
    ArticleJsBridge panelHandler;
    View.OnLongClickListener longClickListener;

    public PanelViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        appConfig = AppData.getInstance();
        resources = context.getResources();
        backgroundColorRes = ColorUtils.resolveColor(R.color.material_activity_bg_color);

        panelHandler = new ArticleJsBridge(appConfig, context);
        // The bridge reports page heights to webListener. That field already points at a
        // PanelHeightListener here, because field initializers run before the constructor body
        // even though the field is declared further down.
        panelHandler.setHost(webListener);
        webViewClient = new PanelWebViewClient(context, this);
        chromeClient = new PanelChromeClient();
        longClickListener = new PanelLongClickListener(this);
    }

    public void initPanelView(View view) {
        if (Logger.debug()) {
            Logger.d("PanelViewHolder", "init panel view");
        }
        // This must run before refreshPanel, because initWebView inserts the web view into this
        // container.
        panelContainer = (LinearLayout) view;
        dividerView = (ImageView) view.findViewById(R.id.divider);
    }

    private WebViewHost webListener = new PanelHeightListener(this);

    /**
     * Builds the web view once; later calls do nothing while the field is set.
     */
    private void initWebView() {
        if (webView == null) {
            webView = new SSWebView(context);
            webView.setBackgroundColor(resources.getColor(ColorUtils.getNightModeColor(backgroundColorRes, false)));
            int childCount = panelContainer.getChildCount();
            // Removes every child except the last one before the new web view wrapper goes in at
            // index 0; for example, three children leave only the third.
            for (int i = 0; i < childCount - 1; i++) {
                panelContainer.removeViewAt(0);
            }
            // The web view is wrapped in a FrameLayout, and that wrapper is the parent whose
            // height updateWebViewHeight also sets.
            FrameLayout webViewContainer = new FrameLayout(context);
            webViewContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            panelContainer.addView(webViewContainer, 0);
            // The web view starts collapsed; the real height is applied once the panel data is
            // known.
            setWebViewHeight(0);
            boolean interceptRequestEnabled = !appConfig.isWebTransformDisabled();
            // Request interception is switched off below API 16, whatever the app setting says.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                interceptRequestEnabled = false;
            }
            WebViewConfigurator.from(context).setInterceptEnabled(interceptRequestEnabled).apply(webView);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            if (panelHandler != null) {
                panelHandler.attachWebView(webView);
            }
            webView.setOnTouchListener(touchListener);
            webView.setOnLongClickListener(longClickListener);
            WebSettings webViewSettings = webView.getSettings();
            // Failures while enabling JavaScript are swallowed; the javascript: calls made to the
            // page rely on it being enabled.
            try {
                webViewSettings.setJavaScriptEnabled(true);
            } catch (Throwable ignored) {

            }
            webViewSettings.setSupportZoom(false);
            webViewSettings.setSupportMultipleWindows(false);
            webViewSettings.setBuiltInZoomControls(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // The web view's default user agent is handed to AppLog before the app's own user
            // agent replaces it, and the replacement is applied only when it is non-empty.
            String originUA = webView.getSettings().getUserAgentString();
            if (!StringUtils.isEmpty(originUA)) {
                AppLog.setUserAgent(originUA);
            }
            String newUA = appConfig.buildUserAgentWithNet(context, webView);
            if (!StringUtils.isEmpty(newUA)) {
                webView.getSettings().setUserAgentString(newUA);
            }
        }
    }

    /**
     * Creates the web view if needed and loads the panel template. A missing or invalid panel
     * leaves the view untouched, but the cell is still stored when it is a panel cell.
     */
    public void refreshPanel(CellRef cellRef) {
        if (Logger.debug()) {
            Logger.d("PanelViewHolder", "refresh panel view");
        }
        if (cellRef == null || !cellRef.isPanel()) {
            return;
        }
        this.cellRef = cellRef;
        Panel panel = cellRef.panel;
        if (panel == null || !panel.isValid()) {
            return;
        }
        initWebView();
        // Nothing loads unless the context's activity is alive and the web view is attached to a
        // parent.
        if (canShowPanel(context, webView)) {
            setWebViewHeight((int) UIUtils.dip2Px(context, panel.cellHeight));
            webView.setBackgroundColor(resources.getColor(ColorUtils.getNightModeColor(backgroundColorRes, false)));
            String templateHtml = panel.templateHtml;
            if (!StringUtils.isEmpty(templateHtml)) {
                String baseUrl = panel.baseUrl;
                if (StringUtils.isEmpty(panel.baseUrl)) {
                    // An empty base URL falls back to the bundled article assets, and the same
                    // value is also passed as the history URL.
                    baseUrl = "file:///android_asset/article/";
                }
                webView.loadDataWithBaseURL(baseUrl, templateHtml, mimeType, encoding, baseUrl);
            }
        }
    }

    // Passes the panel data to the page's JavaScript callback.
    public static void refreshPanelData(Context context, CellRef cellRef, WebView webView) {
        if (canShowPanel(context, webView) && cellRef != null && cellRef.isPanel()) {
            if (cellRef.panel != null && cellRef.panel.isValid()) {
                Panel panel = cellRef.panel;
                // When the data flag is false, the payload is marked with an error message, the
                // timestamp is reset to 0 and the cell is saved before the panel collapses. Any
                // exception while writing the marker, including a missing data object, is logged
                // and stops the method before anything is saved.
                if (!panel.dataFlag) {
                    try {
                        panel.dataObj.put("message", "error");
                    } catch (Exception e) {
                        Logger.e("PanelViewHolder", "exception in onPageFinished : " + e.toString());
                        return;
                    }
                    panel.lastTimestamp = 0;
                    ArticleDataManager.getInstance(context).updateCellRef(cellRef);
                    updateWebViewHeight(0, webView);
                    if (Logger.debug()) {
                        Logger.d("PanelViewHolder", "PanelViewHolder.refreshPanelData: cellHeight = 0");
                    }
                } else {
                    updateWebViewHeight((int) UIUtils.dip2Px(context, panel.cellHeight), webView);
                    if (Logger.debug()) {
                        Logger.d("PanelViewHolder", "PanelViewHolder.refreshPanelData: cellHeight = " + panel.cellHeight);
                    }
                }
                String data = panel.dataObj != null ? panel.dataObj.toString() : "";
                // Builds a JavaScript URL that calls the page function with the JSON as its
                // argument; for example, callback render with data {"a":1} gives javascript:
                // render({"a":1}), and an empty payload gives an empty argument list.
                final String callback = "javascript: " + panel.dataCallback + "(" + data + ")";
                try {
                    WebViewUtils.loadUrl(webView, callback);
                } catch (Throwable t) {
                    Logger.throwException(t);
                }
            }
        }
    }

    /**
     * Rebinds a recycled holder to a cell. It does nothing unless refreshPanel has already created
     * and attached the web view, and it rejects negative positions.
     */
    public void bindPanel(CellRef cellRef, int position) {
        if (!canShowPanel(context, webView)) {
            return;
        }
        if (Logger.debug()) {
            Logger.d("PanelViewHolder", "bind panel view");
        }
        if (cellRef == null || !cellRef.isPanel() || position < 0) {
            return;
        }
        this.position = position;
        Panel panel = cellRef.panel;
        if (panel == null || !panel.isValid()) {
            return;
        }
        String baseUrl = panel.baseUrl;
        if (StringUtils.isEmpty(panel.baseUrl)) {
            baseUrl = "file:///android_asset/article/";
        }
        // A different cell id forces a full template reload instead of a data-only refresh. So
        // does a page that is still at the template's base URL but has no rendered content.
        if (this.cellRef.getId() != cellRef.getId() || (baseUrl.equals(webView.getOriginalUrl()) && webView.getContentHeight() <= 0)) {
            panel.hasRefreshed = false;
        }
        this.cellRef = cellRef;
        // There are three cases: with no template the panel collapses; a page already rendered for
        // this cell only receives fresh data; otherwise the template is loaded and onPageFinished
        // sends the data.
        if (StringUtils.isEmpty(panel.templateHtml)) {
            setWebViewHeight(0);
            if (Logger.debug()) {
                Logger.d("PanelViewHolder", "PanelViewHolder.bindCellRef: templateHtml is empty.");
            }
        } else if (panel.hasRefreshed) {
            setWebViewHeight((int) UIUtils.dip2Px(context, panel.cellHeight));
            refreshPanelData(context, cellRef, webView);
        } else {
            if (Logger.debug()) {
                Logger.d("PanelViewHolder", "PanelViewHolder.bindCellRef: cellHeight = " + panel.cellHeight);
            }
            setWebViewHeight((int) UIUtils.dip2Px(context, panel.cellHeight));
            String templateHtml = panel.templateHtml;
            try {
                webView.loadDataWithBaseURL(baseUrl, templateHtml, mimeType, encoding, baseUrl);
            } catch (Throwable t) {
                Logger.throwException(t);
            }
        }

        // The divider follows the cell's flag on every bind, because holders are reused across
        // cells.
        if (this.cellRef.hideBottomDivider) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    void setWebViewHeight(int height) {
        updateWebViewHeight(height, webView);
    }

    /**
     * Sets both the web view's layout height and its parent's height. The web view's params are
     * reassigned only when the value differs, which avoids a needless layout request. A null web
     * view is ignored.
     */
    static void updateWebViewHeight(int height, WebView webView) {
        if (webView == null) {
            return;
        }
        if (Logger.debug()) {
            Logger.d("PanelViewHolder", "PanelViewHolder.updateWebViewHeight:" + height);
        }
        ViewGroup.LayoutParams webViewLayoutParams = webView.getLayoutParams();
        if (webViewLayoutParams != null && height != webViewLayoutParams.height) {
            webViewLayoutParams.height = height;
            webView.setLayoutParams(webViewLayoutParams);
        }
        if (webView.getParent() instanceof View) {
            UIUtils.updateLayout((View) webView.getParent(), -3, height);
        }
    }

    /**
     * Reports the web view's current pixel height as the view type, or 0 before the web view
     * exists.
     */
    @Override
    public int getViewType() {
        return webView == null ? 0 : webView.getHeight();
    }

    @Override
    public CellRef getCellRef() {
        return cellRef;
    }

    /**
     * No view is ever treated as this cell's view.
     */
    @Override
    public boolean isCellView(View view) {
        return false;
    }

    /**
     * Pauses the web view and the bridge while the cell is hidden, and onShow resumes both; any
     * failure is reported through Logger instead of being thrown.
     */
    @Override
    public void onHide() {
        try {
            WebViewCompat.pauseWebView(webView);
            WebViewLifecycleHelper.pauseWebView(context, webView);
            if (panelHandler != null) {
                panelHandler.onPause();
            }
        } catch (Throwable t) {
            Logger.throwException(t);
        }
    }

    @Override
    public void onShow() {
        try {
            WebViewCompat.resumeWebView(webView);
            if (panelHandler != null) {
                panelHandler.onResume();
            }
        } catch (Throwable t) {
            Logger.throwException(t);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    @Override
    public void onDetach() {
        // Detaching tears down the bridge and the web view; failures are reported, not thrown.
        super.onDetach();
        try {
            if (panelHandler != null) {
                panelHandler.onDestroy();
            }
            WebViewLifecycleHelper.destroyWebView(webView);
        } catch (Throwable t) {
            Logger.throwException(t);
        }
    }

    /**
     * Web view work needs a LifecycleContext whose activity is not destroyed, plus a web view that
     * exists and has a parent. A plain Context always fails this check.
     */
    static boolean canShowPanel(Context context, WebView webView) {
        return context instanceof LifecycleContext
                && !((LifecycleContext) context).isActivityDestroyed()
                && webView != null
                && webView.getParent() != null;
    }

    /**
     * Routes page events for one holder. It collapses the view while a page loads, sends the data
     * and restores the height when the page finishes, and keeps link navigation out of the web
     * view.
     */
    static class PanelWebViewClient extends WebViewClient {

        PanelViewHolder panelHolder;
        Context context;
        AppData appConfig;

        public PanelWebViewClient(Context context, PanelViewHolder panelHolder) {
            this.panelHolder = panelHolder;
            this.context = context;
            appConfig = AppData.getInstance();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (canShowPanel(context, view)) {
                if (panelHolder != null && panelHolder.cellRef != null && panelHolder.cellRef.isPanel()) {
                    panelHolder.pageLoaded = false;
                    // The view stays collapsed until onPageFinished restores the stored height.
                    UIUtils.updateLayout(view, -3, 0);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (canShowPanel(context, view)) {
                if (Logger.debug()) {
                    Logger.d("PanelViewHolder", "panel view: onPageFinished");
                }

                // Finish events for about:blank are ignored, so only the template page triggers a
                // data push.
                if (url != null && !url.equals("about:blank")) {
                    if (panelHolder != null && panelHolder.cellRef != null && panelHolder.cellRef.isPanel()) {
                        refreshPanelData(context, panelHolder.cellRef, view);

                        // The page is told the current theme through a page function: 0 in night
                        // mode and 1 otherwise.
                        if (com.ss.android.dialog.DialogFactory.isNightMode()) {
                            WebViewUtils.loadUrl(view, "javascript: TouTiao.setDayMode(0)");
                        } else {
                            WebViewUtils.loadUrl(view, "javascript: TouTiao.setDayMode(1)");
                        }

                        panelHolder.pageLoaded = true;
                        view.setBackgroundColor(panelHolder.resources.getColor(ColorUtils.getNightModeColor(panelHolder.backgroundColorRes, false)));
                        UIUtils.updateLayout(view, -3, (int) UIUtils.dip2Px(context, panelHolder.cellRef.panel.cellHeight));
                        // Marking the panel as refreshed lets the next bindPanel for this cell
                        // send data only instead of reloading the template.
                        panelHolder.cellRef.panel.hasRefreshed = true;
                    }
                }
            }
        }

        /**
         * Always returns true, so the web view never navigates on its own. URLs with the sslocal
         * or localsdk scheme are rewritten by SchemeUtils. Any other scheme goes to the bridge
         * first, or is dropped when no panel cell is bound. The URL is then opened outside the web
         * view unless AppData intercepts it. URLs without a scheme do nothing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (canShowPanel(context, view) && !StringUtils.isEmpty(url)) {
                try {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        String scheme = uri.getScheme();
                        if (scheme != null) {
                            if (scheme.equals("sslocal") || scheme.equals("localsdk")) {
                                url = SchemeUtils.resolveSnssdkScheme(url);
                            } else {
                                if (panelHolder == null || panelHolder.cellRef == null || !panelHolder.cellRef.isPanel()) {
                                    return true;
                                }
                                ArticleJsBridge articlePanelJsHandler = panelHolder.panelHandler;
                                if (articlePanelJsHandler != null) {
                                    try {
                                        articlePanelJsHandler.handleUri(uri);
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            if (!appConfig.isInterceptUrl(url)) {
                                DownloadUtils.openUrlDefault(context, url);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e("PanelViewHolder", "exception in shouldOverrideUrlLoading : " + e.toString());
                }
            }

            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // While a panel cell is bound, each resource the page loads is passed to the bridge's
            // checkResource, and exceptions from that call are ignored.
            if (canShowPanel(context, view) && !StringUtils.isEmpty(url)
                    && panelHolder != null && panelHolder.cellRef != null && panelHolder.cellRef.isPanel()) {
                ArticleJsBridge articlePanelJsHandler = panelHolder.panelHandler;
                if (articlePanelJsHandler != null) {
                    try {
                        articlePanelJsHandler.checkResource(url);
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    /**
     * Uses the default WebChromeClient behaviour.
     */
    static class PanelChromeClient extends WebChromeClient {
    }
}
