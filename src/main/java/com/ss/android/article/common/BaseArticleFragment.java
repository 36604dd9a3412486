package com.ss.android.article.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.feature.app.jsbridge.BaseJsBridge;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.ui.ad.AdButtonDetailLayout;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.download.DownloadConfig;
import com.ss.android.download.DownloadInfo;
import com.ss.android.module.mine.MineRouter;
import com.ss.android.newmedia.activity.browser.BrowserFragmentHost;
import com.ss.android.newmedia.util.SchemeUtils;
import com.ss.android.newmedia.webview.SSWebView;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * In-app browser page: a web view that loads the "bundle_url" argument, reports loading to an
 * optional PageCallback, plays web video full screen, and for app ad pages ("bundle_is_from_app_ad")
 * shows a download bar for the ad's package. Subclasses give their own layout through
 * getLayoutResId/initWebView and their own JS bridge through initFeatureHelper.
 */
public class BaseArticleFragment extends BaseFragment implements BrowserFragmentHost {

    /** Loading events of the page, for subclasses that show their own cover or refresh header. */
    public interface PageCallback {
        void showLoading();

        void onPageFinished();

        void onPageChanged(int progress);
    }

    /** The dialog that hosts this page, when it is shown inside one. */
    public interface DialogCallback {
        /** Gives the dialog the page's ad button bar, so it can bind the ad to it. */
        void setAdButtonLayout(AdButtonDetailLayout layout);

        /** The page asks the dialog to close. */
        void requestClose();

        /** The page has gone. */
        void onClosed();

        /** Back pressed while the page is shown; true when the dialog used it. */
        boolean onBackPressed();
    }

    /** Toolbar of a page that has one (set by the page that builds it). */
    public interface ToolbarHelper {
        void handleToolbarClick();

        void handleActionBarClick();
    }

    /**
     * Follows the ad download started from this page and updates the download bar on the main
     * thread. Only the download it was given (setDownloadId) is shown.
     */
    public static class DownloadCallback implements DownloadConfig {
        final BaseArticleFragment fragment;
        long downloadId = -1L;

        public DownloadCallback(BaseArticleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void setDownloadId(long id) {
            this.downloadId = id;
        }

        @Override
        public void onDownloadStatusChanged(DownloadInfo info, int status, long totalBytes, long currentBytes, long id) {
            if (downloadId < 0) {
                downloadId = id;
            }
            if (!fragment.isViewValid()) {
                return;
            }
            fragment.mainHandler.post(new DownloadStateUpdater(this, info, status, totalBytes, currentBytes));
        }
    }

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected SSWebView ssWebView;
    public BaseJsBridge jsBridge;
    /** Set when the page could not build its web view; nothing is loaded then. */
    protected boolean initFailed;
    /** True between a page start and its finish. */
    protected boolean isLoading;
    /** True while the app shows night mode; pages then get tt_daymode=0. */
    protected boolean isDayMode;
    protected boolean autoLoad = true;
    /** Set while the page is the selected one of its tab (onSelect/onUnselect). */
    protected boolean selected;
    /** The mine module, told when a page is attached (MineRouter.attachFragment). */
    protected MineRouter fragmentHost;

    Context context;
    WebChromeClient webChromeClient;
    FullscreenVideoFrame fullscreenFrame;
    View customView;
    PageCallback pageCallback;
    DialogCallback dialogCallback;
    ToolbarHelper toolbarHelper;

    // ---- the page's arguments ----
    String initUrl;
    String logExtra;
    String adIdString;
    long adId;
    boolean isAdPage;
    int downloadSource;
    String downloadUrl;
    String downloadUserAgent;
    String downloadAppName;
    String packageName;
    String eventTag = "detail_ad";
    JSONObject eventExtra;
    boolean finishOnDialogDismiss;
    boolean dialogConfirmed;

    // ---- the ad download bar ----
    DownloadInfo downloadInfo;
    DownloadCallback downloadListener;
    TextView downloadButton;
    ProgressBar downloadProgressBar;
    ProgressBar adProgressView;
    View downloadBar;

    /** Callbacks kept alive while a request holds them only weakly (see retainCallback). */
    private final Set<Object> retainedCallbacks = new HashSet<>();

    public void setPageCallback(PageCallback callback) {
        this.pageCallback = callback;
    }

    public void setDialogCallback(DialogCallback callback) {
        this.dialogCallback = callback;
    }

    @Override
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    public boolean isAttached() {
        return isAdded() && ssWebView != null;
    }

    @Override
    public WebView getWebView() {
        return ssWebView;
    }

    /** The web view exists and the page is not loading. */
    public boolean isWebReady() {
        return ssWebView != null && !isLoading;
    }

    /** 0 means no layout file: the page builds a web view with a download bar in code. */
    protected int getLayoutResId() {
        return 0;
    }

    /** Finds (or, for the built-in layout, is given) the web view of the layout. */
    protected SSWebView initWebView(View layout) {
        View webView = layout.findViewWithTag(WEB_VIEW_TAG);
        return webView instanceof SSWebView ? (SSWebView) webView : null;
    }

    /** Sets up what the page adds on top of the web view, such as the JS bridge. */
    protected void initFeatureHelper() {
    }

    private static final String WEB_VIEW_TAG = "base_article_web_view";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view;
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            view = inflater.inflate(layoutResId, container, false);
        } else {
            view = buildDefaultLayout(inflater.getContext());
        }
        try {
            ssWebView = initWebView(view);
        } catch (RuntimeException e) {
            ssWebView = null;
        }
        initFailed = ssWebView == null;
        if (!initFailed) {
            setUpWebView(ssWebView);
        }
        return view;
    }

    private View buildDefaultLayout(Context ctx) {
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout webFrame = new FrameLayout(ctx);
        SSWebView webView = new SSWebView(ctx);
        webView.setTag(WEB_VIEW_TAG);
        webFrame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adProgressView = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
        adProgressView.setMax(100);
        adProgressView.setVisibility(View.GONE);
        webFrame.addView(adProgressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        fullscreenFrame = new FullscreenVideoFrame(ctx);
        fullscreenFrame.setVisibility(View.GONE);
        fullscreenFrame.setListener(new FullscreenExitListener(this));
        webFrame.addView(fullscreenFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(webFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        FrameLayout bar = new FrameLayout(ctx);
        downloadProgressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
        downloadProgressBar.setMax(100);
        downloadProgressBar.setVisibility(View.GONE);
        bar.addView(downloadProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        downloadButton = new TextView(ctx);
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        bar.addView(downloadButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bar.setVisibility(View.GONE);
        downloadBar = bar;
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (44 * ctx.getResources().getDisplayMetrics().density)));
        return root;
    }

    private void setUpWebView(SSWebView webView) {
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        } catch (Throwable ignored) {
        }
        webView.setWebViewClient(new PageClient(this));
        webChromeClient = new PageChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(new WebDownloadListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentHost = ModuleContainer.getModule(MineRouter.class);
        isDayMode = DialogFactory.isNightMode();
        Bundle args = getArguments();
        if (args != null) {
            initUrl = args.getString("bundle_url");
            logExtra = args.getString("bundle_download_app_log_extra");
            adId = args.getLong("ad_id", 0L);
            adIdString = args.getString("bundle_download_app_extra", String.valueOf(adId));
            isAdPage = args.getBoolean("bundle_is_from_app_ad", false);
            downloadSource = args.getInt("bundle_app_ad_from", 0);
            downloadUrl = args.getString("bundle_download_url");
            downloadAppName = args.getString("bundle_download_app_name");
            packageName = args.getString("bundle_app_package_name", args.getString("package_name"));
            finishOnDialogDismiss = args.getBoolean("bundle_finish_on_dialog_dismiss", false);
        }
        if (isAdPage) {
            eventExtra = new JSONObject();
            try {
                eventExtra.put("log_extra", logExtra != null ? logExtra : "");
            } catch (Exception ignored) {
            }
            downloadListener = new DownloadCallback(this);
            if (downloadBar != null && !StringUtils.isEmpty(downloadUrl)) {
                downloadButton.setText(StringUtils.isEmpty(downloadAppName) ? "下载" : "下载 " + downloadAppName);
                downloadBar.setVisibility(View.VISIBLE);
            }
        }
        if (initFailed) {
            return;
        }
        initFeatureHelper();
        if (autoLoad && !StringUtils.isEmpty(initUrl)) {
            loadUrl(initUrl);
        }
    }

    public void loadUrl(String url) {
        if (ssWebView != null && !StringUtils.isEmpty(url)) {
            ssWebView.loadUrl(url);
        }
    }

    @Override
    public void reload() {
        if (ssWebView != null) {
            ssWebView.reload();
        }
    }

    /** Reloads the page (posted by RefreshRunnable). */
    public void refresh() {
        reload();
    }

    public void onSelect(int flags) {
        selected = true;
    }

    public void onUnselect() {
        selected = false;
    }

    /** The page's day/night style can follow the app once the web view exists. */
    protected boolean canToggleDayMode() {
        return ssWebView != null;
    }

    /** Asks the hosting dialog, if any, to close (posted by CallbackRunnable). */
    void handleCallback() {
        if (dialogCallback != null) {
            dialogCallback.requestClose();
        }
    }

    /**
     * A link in the page started a download: the file becomes this page's download and the
     * download bar starts it (with the storage permission asked first).
     */
    void handleDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                             long contentLength) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        downloadUrl = url;
        downloadUserAgent = userAgent;
        if (downloadListener == null) {
            downloadListener = new DownloadCallback(this);
        }
        if (downloadBar != null) {
            downloadBar.setVisibility(View.VISIBLE);
        }
        new DownloadClickListener(this).onClick(downloadButton);
    }

    /** Keeps a callback reachable until releaseCallback; returns it for chaining. */
    protected <T> T retainCallback(T callback) {
        if (callback != null) {
            retainedCallbacks.add(callback);
        }
        return callback;
    }

    public void releaseCallback(Object callback) {
        retainedCallbacks.remove(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ssWebView != null) {
            ssWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ssWebView != null) {
            ssWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        retainedCallbacks.clear();
        mainHandler.removeCallbacksAndMessages(null);
        if (ssWebView != null) {
            try {
                ssWebView.stopLoading();
                ssWebView.destroy();
            } catch (Throwable ignored) {
            }
        }
        if (dialogCallback != null) {
            dialogCallback.onClosed();
        }
    }

    /** Back inside the page: leaves web full screen first, then goes back in the page's history. */
    public boolean onBackPressed() {
        if (customView != null && webChromeClient != null) {
            webChromeClient.onHideCustomView();
            return true;
        }
        if (ssWebView != null && ssWebView.canGoBack()) {
            ssWebView.goBack();
            return true;
        }
        return dialogCallback != null && dialogCallback.onBackPressed();
    }

    /** Loading state of the page, passed on to the PageCallback. */
    static class PageClient extends WebViewClient {
        final BaseArticleFragment fragment;

        PageClient(BaseArticleFragment fragment) {
            this.fragment = fragment;
        }

        /** A link in the page: the bridge's own (a message of the page's script) goes to the JS bridge; an app link opens its page. */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = url != null ? Uri.parse(url) : null;
            if (uri == null || uri.getScheme() == null) {
                return false;
            }
            if (BaseJsBridge.isBridgeScheme(uri.getScheme())) {
                if (fragment.jsBridge != null) {
                    fragment.jsBridge.handleUri(uri);
                }
                return true;
            }
            if (SchemeUtils.isLocalSchemeUrl(uri.getScheme())) {
                AdsAppActivity.openUrl(view.getContext(), url, null);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            fragment.isLoading = true;
            if (fragment.pageCallback != null) {
                fragment.pageCallback.showLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            fragment.isLoading = false;
            if (fragment.pageCallback != null) {
                fragment.pageCallback.onPageFinished();
            }
        }
    }

    /** Progress to the PageCallback and the ad progress bar; web video in full screen. */
    static class PageChromeClient extends WebChromeClient {
        final BaseArticleFragment fragment;
        CustomViewCallback customViewCallback;

        PageChromeClient(BaseArticleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (fragment.pageCallback != null) {
                fragment.pageCallback.onPageChanged(newProgress);
            }
            if (fragment.adProgressView != null) {
                fragment.adProgressView.setProgress(newProgress);
                fragment.adProgressView.setVisibility(newProgress < 100 && fragment.isAdPage ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (fragment.fullscreenFrame == null) {
                callback.onCustomViewHidden();
                return;
            }
            if (fragment.customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            fragment.customView = view;
            customViewCallback = callback;
            fragment.fullscreenFrame.addView(view);
            fragment.fullscreenFrame.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (fragment.customView == null) {
                return;
            }
            if (fragment.fullscreenFrame != null) {
                fragment.fullscreenFrame.removeView(fragment.customView);
                fragment.fullscreenFrame.setVisibility(View.GONE);
            }
            fragment.customView = null;
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
        }
    }

    /** The activity the page is in, or null once detached. */
    Activity hostActivity() {
        return getActivity();
    }
}
