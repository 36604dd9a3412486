/*
 * Abstract web page fragment built on the base article fragment; it wraps an SSWebView in a
 * pull-to-refresh container with an optional cover and a loading animation. onActivityCreated
 * reads settings from the arguments before the superclass sets up, then configures pull refresh
 * and calls startLoad, which runs the subclass's loadContent and records the time. As its own page
 * callback, the fragment shows the animation on the first load. When the page finishes, it ends
 * the refresh indicator, hides the animation, sends the day or night mode to the page and injects
 * a stylesheet and script loader.
 */
package com.ss.android.article.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.common.utility.StringUtils;
import com.handmark.pulltorefresh.library.Mode;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.WebViewUtils;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.newmedia.webview.SSWebView;
import com.zenretor.android.R;

import java.util.List;

/**
 * 网页详情页
 */
public abstract class WebBrowserFragment extends BaseArticleFragment implements BaseArticleFragment.PageCallback {
    //封面与加载动画相关
    private static final String FORB_JS_PATH = "//static.example/webview/forb.js"; //js配置文件
    private static final String FORB_CSS_PATH = "//static.example/webview/forb.css";//css配置文件

    /**
     * The pull-to-refresh wrapper; the web view inside it is its refreshable view, which
     * initWebView returns to the base class.
     */
    protected PullToRefreshSSWebView webView;//刷新类
    protected String key;//分类标识
    protected String url;//页面地址
    protected boolean enableRefresh;//是否启用刷新策略
    protected int refreshMinInterval; //最小刷新间隔
    /**
     * Holds System.currentTimeMillis from the latest startLoad.
     */
    protected long lastRefreshTime;//上次刷新时间
    private View coverView;//封面
    private LoadingFlashView loadingView;//封面上的加载动画
    private FrameLayout loadAnimFrame;//加载动画布局
    protected boolean enablePullRefresh = true;//是否启用下拉刷新，默认启用
    protected boolean userCover = false;
    /**
     * Stays true until the first onPageFinished, so the loading animation appears only for the
     * first load.
     */
    private boolean firstShow = true;
    private boolean pageLoaded = false;
    /**
     * Guards the one-time webView.setRefreshing() call in showLoading.
     */
    private boolean firstRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        coverView = view.findViewById(R.id.browser_cover);
        loadAnimFrame = (FrameLayout) view.findViewById(R.id.load_anim_frame);
        loadingView = (LoadingFlashView) view.findViewById(R.id.load_anim_view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The page callback and argument fields are set before super.onActivityCreated, so code
        // run during that call already sees them.
        setPageCallback(this);
        Bundle bundle = getArguments();
        // Without arguments, url and key stay null, pull refresh stays enabled and the cover stays
        // off.
        if (bundle != null) {
            key = bundle.getString("key");
            url = bundle.getString("url");
            enableRefresh = bundle.getBoolean("enable_refresh");
            refreshMinInterval = bundle.getInt("refresh_min_interval");
            enablePullRefresh = bundle.getBoolean("enable_pull_refresh", true);
            userCover = bundle.getBoolean("user_cover", false);
        }
        super.onActivityCreated(savedInstanceState);

        // initFailed comes from the superclass; when it is set, no views are configured and
        // nothing loads.
        if (!initFailed) {
            if (!isCoverEnabled()) {
                coverView.setVisibility(View.GONE);
            }
            // 配置PullToRefreshWebView的刷新相关事宜
            if (enablePullRefresh) {
                webView.setMode(Mode.PULL_FROM_START);
                webView.setOnRefreshListener(new BrowserRefreshListener(this));
            } else {
                webView.setMode(Mode.DISABLED);
            }
            startLoad();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_browser_fragment;
    }

    /**
     * 初始化WebView
     *
     * @param layout
     */
    @Override
    protected SSWebView initWebView(View layout) {
        webView = (PullToRefreshSSWebView) layout.findViewById(R.id.webview);
        webView.setScrollingWhileRefreshingEnabled(true); // 刷新时允许滚动
        SSWebView webview = (SSWebView) webView.getRefreshableView();
        // A Throwable from enabling JavaScript is caught and setup continues with the remaining
        // settings.
        try {
            webview.getSettings().setJavaScriptEnabled(true);
        } catch (Throwable t) {

        }
        webview.getSettings().setDomStorageEnabled(true);
        return webview;
    }


    @Override
    protected void initFeatureHelper() {
        // The bridge is built only while jsBridge is null, so later calls keep the existing one;
        // the fragment is passed as image loader only if it implements ImageLoader, and key
        // becomes the page title.
        if (jsBridge == null) {
            ArticleJsBridge bridge = new ArticleJsBridge(AppData.getInstance(), getActivity());
            if (this instanceof ImageLoader) {
                bridge.setImageLoader((ImageLoader) this);
            }
            bridge.setWebView(ssWebView);
            bridge.setFragment(this);
            bridge.setPageTitle(key);
            jsBridge = bridge;
        }
    }

    /** Whether a page of this fragment has finished loading at least once. */
    public boolean isPageLoaded() {
        return pageLoaded;
    }

    /**
     * 加载url中的网页
     */
    public abstract void loadContent();

    /**
     * 开始加载网页
     */
    void startLoad() {
        loadContent();
        // Set after loadContent is called, on every load including pull refreshes.
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * 是否显示封面
     *
     * @return
     */

    protected boolean isCoverEnabled() {
        return userCover;
    }

    /**
     * 显示封面加载框
     */
    @Override
    public void showLoading() {
        // setRefreshing runs only on the first showLoading, so later loads do not start the pull
        // indicator from here.
        if(firstRefresh){
            webView.setRefreshing();
            firstRefresh = false;
        }
        if (firstShow) {
            loadingView.setVisibility(View.VISIBLE); //显示加载框
            // The animation frame's top margin becomes the first header layout's content size,
            // placing the animation below the pull header; the other margins are kept.
            List<com.handmark.pulltorefresh.library.a.BaseLoadingLayout> list = webView.getHeaderLayoutList();
            if (list != null && list.size() > 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loadAnimFrame.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, list.get(0).getContentSize(), layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            loadAnimFrame.setVisibility(View.VISIBLE);
            loadingView.startAnim();
        }

        // 延迟注入脚本
        BaseApplication.getMainHandler().postDelayed(new CoverRetryRunnable(this),100);
    }


    @Override
    public void onPageFinished() {
        // Ends the pull indicator, then tells the page its mode through a javascript: URL:
        // setDayMode(0) in night mode and setDayMode(1) otherwise.
        webView.onRefreshComplete();
        String js;
        if (com.ss.android.dialog.DialogFactory.isNightMode()) {
            // 夜晚大模式
            js = "javascript: TouTiao.setDayMode(0)";
        } else {
            // 白天大模式
            js = "javascript: TouTiao.setDayMode(1)";
        }
        WebViewUtils.loadJs(ssWebView, js);

        // The fix script is injected again here, in addition to the delayed injections that
        // showLoading starts.
        injectFixScript(ssWebView);

        if (firstShow) {
            loadingView.setVisibility(View.GONE);//隐藏加载框
            loadAnimFrame.setVisibility(View.GONE);
            firstShow = false;
        }
        pageLoaded = true;
    }

    @Override
    public void onPageChanged(int progress) {
        // Any progress update also ends the refresh indicator, whatever its value.
        webView.onRefreshComplete();
    }

    /**
     * Builds one script that appends a stylesheet link to head and inserts a script tag at its
     * start, each URL carrying the current time as query string so every request uses a new URL.
     * It retries every 100 ms until document.head exists, then stops its timer. Each call adds
     * another link and script to the page.
     */
    public static void injectFixScript(WebView webView) {
        String js = "javascript:(function () {"
                + "function insertFirst (el, child) {\n"
                + "  if (!el) {\n"
                + "    return;\n"
                + "  }\n"
                + "  if (el.firstChild) {\n"
                + "    el.insertBefore(child, el.firstChild);\n"
                + "  } else {\n"
                + "    el.appendChild(child);\n"
                + "  }\n"
                + "}\n\n"
                + "var URL = '" + FORB_CSS_PATH + "';\n"
                + "var now = Date.now();\n"
                + "var totalUrl = URL + '?' + now;\n"
                + "var link = document.createElement('link');\n"
                + "link.rel = 'stylesheet';\n"
                + "link.type = 'text/css';\n"
                + "link.href = totalUrl;\n"
                + "var cssInterval;\n\n"
                + "cssInterval = setInterval(() => {\n"
                + "  console.log('first insert');\n"
                + "  var head = document.head || null;\n"
                + "  if (head) {\n"
                + "    head.appendChild(link);\n"
                + "    clearInterval(cssInterval);\n"
                + "  }\n"
                + "}, 100);\n\n"
                + "var jsURL = '" + FORB_JS_PATH + "';\n"
                + "var now = Date.now();\n"
                + "var totalUrl = jsURL + '?' + now;\n"
                + "var script = document.createElement('script');\n"
                + "script.src = totalUrl;\n\n"
                + "var jsInterval;\n"
                + "jsInterval = setInterval(() => {\n"
                + "  var head = document.head || null;\n"
                + "  if (head) {\n"
                + "    insertFirst(head, script);\n"
                + "    clearInterval(jsInterval);\n"
                + "  }\n"
                + "}, 100);"
                + "})();";
        if (webView != null && !StringUtils.isEmpty(js)) {
            WebViewUtils.loadJs(webView, js);
        }
    }
}
