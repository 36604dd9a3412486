/*
 * Shows an article's web page above its paged comment list inside one DetailScrollView, and acts
 * as the ExtendedDetailView the hosting NewDetailActivity calls for the title bar, toolbar,
 * comments, sharing and back handling. onCreateView wires the views into a DetailViewHolder that
 * most methods share. onActivityCreated then loads the page URL and the first comment page.
 * Comment pages load on a CommentLoadTask whose CommentRequest comes back to handleMsg, and a
 * per-tab loading flag in the CommentPageSet keeps a tab from loading twice at once. Full-screen
 * web video goes into a FullscreenVideoFrame drawn over the content, and closing it returns the
 * screen to portrait.
 */
package com.alvabex.feature.detail.article;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alvabex.feature.detail.ExtendedDetailView;
import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.alvabex.feature.detail.ads.DetailViewHolder;
import com.alvabex.feature.detail.bridge.DetailJsBridge;
import com.alvabex.feature.detail.comment.CommentListAdapter;
import com.alvabex.feature.detail.data.CommentCell;
import com.alvabex.feature.detail.presenter.CommentLoadTask;
import com.alvabex.feature.detail.presenter.CommentPage;
import com.alvabex.feature.detail.presenter.CommentPageSet;
import com.alvabex.feature.detail.presenter.CommentRequest;
import com.alvabex.feature.detail.update.comment2.UpdateItemManager;
import com.alvabex.feature.detail.update.model.CommentAction;
import com.alvabex.feature.detail.view.CommentDialog;
import com.alvabex.feature.detail.view.DetailScrollView;
import com.alvabex.feature.detail.view.MyWebViewV9;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.video.api.VideoListener;
import com.ss.android.newmedia.helper.ListFooter;
import com.zenretor.android.R;

import org.json.JSONObject;

/**
 * The article detail page: the article's web page over its comment list in one DetailScrollView.
 */
public class ArticleDetailFragment extends BaseFragment implements ExtendedDetailView {

    public static final String TAG = "ArticleDetailFragment";
    private static final int TITLE_BAR_OFFSET = 340;

    /** The footer of the comment list: loads the next page, or retries after an error. */
    public static class FooterHolder extends ListFooter {
        final ArticleDetailFragment fragment;

        FooterHolder(View view, ArticleDetailFragment fragment) {
            super(view);
            this.fragment = fragment;
        }

        @Override
        protected void onLoadMore() {
            // Loads the tab currently shown, or tab 0 before any page set exists. loadMore itself
            // ignores the call while that tab is still loading.
            fragment.loadMore(fragment.viewHolder != null && fragment.viewHolder.presenter != null
                    ? fragment.viewHolder.presenter.index : 0);
        }

        void onActionClick() {
            // Only the more and error states react to a click. A click while loading or hidden
            // does nothing.
            if (state == STATE_MORE || state == STATE_ERROR) {
                onLoadMore();
            }
        }
    }

    /** What the reader did on one article: the furthest read progress and when the page opened. */
    public static class PageRecord {
        /**
         * Returned as is by getReadPct as the read percentage.
         */
        public int maxScroll;
        /**
         * Set when the record is created, which is when the fragment is constructed. getStayTime
         * measures from here: opened at t and asked at t + 5000 gives 5000 ms.
         */
        final long openTime = System.currentTimeMillis();
    }

    /** Reading preferences of the article page. */
    static class DetailSettings {
        private final SharedPreferences prefs;

        DetailSettings(Context context) {
            // Settings live in the app-private preferences file "article_detail".
            prefs = context.getSharedPreferences("article_detail", Context.MODE_PRIVATE);
        }

        void setAllowPlay(Context context, Boolean allow) {
            // A null argument is stored as false.
            prefs.edit().putBoolean("allow_play", allow != null && allow).apply();
        }

        boolean isAllowPlay() {
            // Defaults to false, so a first play on a mobile network asks before playing.
            return prefs.getBoolean("allow_play", false);
        }

        void setNetAlertConfirmed(boolean confirmed) {
            prefs.edit().putBoolean("net_alert_confirmed", confirmed).apply();
        }

        boolean isNetAlertConfirmed() {
            return prefs.getBoolean("net_alert_confirmed", false);
        }

        boolean isAutoWebHeight() {
            // Defaults to true when the key was never written.
            return prefs.getBoolean("auto_web_height", true);
        }
    }

    public interface VideoControllerCallback {
        void notifyPlayState(boolean playing);
    }

    /**
     * Null until onCreateView returns. Methods that can run earlier, or after the view is gone,
     * check it first.
     */
    DetailViewHolder viewHolder;
    DetailSettings appSettings;
    Context hostContext;
    Article article;
    long groupId;
    long itemId;
    long adId;
    int[] locationInWindow;
    boolean listVisible;
    boolean listRefreshed;
    boolean scrollTopEnabled = true;
    boolean scrollTopPending;
    boolean titleBarFromWeb;
    boolean titleBarShown;
    boolean controllerShown;
    boolean waitingForConfirm;
    /**
     * -1 means no orientation is known yet. getDisplayType treats it as portrait, and
     * onOrientationUpdated ignores any negative value.
     */
    int orientationState = -1;
    VideoControllerCallback videoControllerCallback;
    private VideoListener videoListener;
    /**
     * Receives the comment-load results handled in handleMsg. onDestroy clears its queue.
     */
    private final WeakHandler handler = new WeakHandler(this);
    private final PageRecord pageRecord = new PageRecord();
    private CommentEventListener commentEventListener;
    private OrientationListener orientationListener;
    private FullscreenVideoFrame fullscreenFrame;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing argument leaves an id at 0. The group id then falls back to the article's own,
        // but only when the host activity supplied an article.
        super.onCreate(savedInstanceState);
        hostContext = getActivity();
        appSettings = new DetailSettings(hostContext);
        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getLong("group_id");
            itemId = args.getLong("item_id");
            adId = args.getLong("ad_id");
        }
        if (getActivity() instanceof NewDetailActivity) {
            article = ((NewDetailActivity) getActivity()).getArticle();
        }
        if (article != null && groupId <= 0) {
            groupId = article.mGroupId;
        }
        commentEventListener = new CommentEventListener(this);
        // Registration is paired with the unregister call in onDestroy.
        EventBus.register(com.ss.android.newmedia.AppData.COMMENT_DELETED_EVENT, commentEventListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        DetailViewHolder holder = new DetailViewHolder();
        // The root stacks the content and, added later so it draws on top, the full-screen video
        // frame. The holder is kept as the root's tag.
        FrameLayout root = new FrameLayout(context);
        FrameLayout content = new FrameLayout(context);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setTag(holder);

        holder.scrollView = new DetailScrollView(context);
        MyWebViewV9 webView = new MyWebViewV9(context);
        holder.scrollHelper = webView;
        holder.recyclerView = new ExtendRecyclerView(context);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The web view is given first and the comment list second, which is the order they appear
        // in the scroll view.
        holder.scrollView.setChildren(webView, holder.recyclerView);
        content.addView(holder.scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        fullscreenFrame = new FullscreenVideoFrame(context);
        fullscreenFrame.setVisibility(View.GONE);
        fullscreenFrame.setCallback(new FullscreenListener(this));
        root.addView(fullscreenFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        holder.detailData = new CommentListAdapter(context, null);
        holder.detailData.setArticle(article);
        holder.detailData.adId = adId;
        holder.detailData.setPresenter(new CommentDeleteListener(this));
        FrameLayout footerView = new FrameLayout(context);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The list footer is kept in the holder's shareHelper field. Footer-state calls such as
        // showLoading and showError go through it.
        holder.shareHelper = new FooterHolder(footerView, this);
        footerView.setOnClickListener(new ActionClickListener(this));
        holder.recyclerView.setAdapter(holder.detailData);
        holder.recyclerView.addFooterView(footerView);
        holder.recyclerView.addOnScrollListener(new DetailScrollListener(this));
        holder.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        holder.scrollView.setScrollCallback(new DetailScrollViewListener(this, holder));

        // viewHolder is assigned only after the whole tree is wired, so any callback that runs
        // before then sees null and returns.
        setUpWebView(webView);
        viewHolder = holder;
        return root;
    }

    private void setUpWebView(MyWebViewV9 webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on because the page scripts and DetailJsBridge depend on
        // them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setDownloadListener(new DownloadStartListener(this));
        webView.setProgressListener(new ScrollProgressListener(this));
        new DetailJsBridge(AppData.getInstance(), hostContext, new PlayerSizeListener(this)).setWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each web-view callback checks the host type, since only NewDetailActivity has a
                // progress bar to drive.
                if (getActivity() instanceof NewDetailActivity) {
                    ((NewDetailActivity) getActivity()).hideProgress();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (getActivity() instanceof NewDetailActivity) {
                    ((NewDetailActivity) getActivity()).setLoadProgress(newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the views exist: first the page URL, then the first page of tab 0.
        loadArticle();
        loadMore(0);
    }

    void loadArticle() {
        if (article == null || viewHolder == null) {
            return;
        }
        // Prefers the article URL and falls back to the source URL. If both are empty, no page
        // loads, but the comment count is still shown.
        String url = !TextUtils.isEmpty(article.mArticleUrl) ? article.mArticleUrl : article.mSrcUrl;
        if (!TextUtils.isEmpty(url)) {
            viewHolder.scrollHelper.loadUrl(url);
        }
        NewDetailActivity activity = getDetailActivity();
        if (activity != null) {
            activity.setCommentCount(article.mCommentCount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewHolder != null) {
            viewHolder.paused = false;
            viewHolder.scrollHelper.onResume();
            viewHolder.detailData.onResume();
        }
        // The orientation listener is created once and enabled on each resume, and onPause
        // disables it, so it does not run while the page is paused.
        if (orientationListener == null) {
            orientationListener = new OrientationListener(this, hostContext, android.hardware.SensorManager.SENSOR_DELAY_NORMAL);
        }
        orientationListener.enable();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewHolder != null) {
            viewHolder.paused = true;
            viewHolder.scrollHelper.onPause();
            viewHolder.detailData.onPause();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void onDestroy() {
        // The event listener is removed first, then any queued load results are dropped, so
        // nothing reaches a destroyed fragment. The adapter and web view are torn down before
        // super.
        EventBus.unregister(com.ss.android.newmedia.AppData.COMMENT_DELETED_EVENT, commentEventListener);
        handler.removeCallbacksAndMessages(null);
        if (viewHolder != null) {
            viewHolder.detailData.onDestroy();
            viewHolder.scrollHelper.destroy();
        }
        super.onDestroy();
    }

    boolean isActivityUnavailable() {
        Activity activity = getActivity();
        // True when the fragment is detached, not added, or its activity is finishing.
        return activity == null || activity.isFinishing() || !isAdded();
    }

    NewDetailActivity getDetailActivity() {
        Activity activity = getActivity();
        return activity instanceof NewDetailActivity ? (NewDetailActivity) activity : null;
    }

    /** 0 for a page that slides back, 1 for a full-screen page (landscape). */
    int getDisplayType() {
        // Only a landscape state gives 1. Portrait and the initial -1 both give 0.
        return orientationState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    PageRecord getCurrentPageRecord() {
        return pageRecord;
    }

    void updateScrollProgress(int progress) {
        NewDetailActivity activity = getDetailActivity();
        // Hides the progress bar only at 100 or more. Lower values do nothing here.
        if (activity != null && !isActivityUnavailable() && progress >= 100) {
            activity.hideProgress();
        }
    }

    void setTitleBarShown(boolean shown) {
        titleBarShown = shown;
        NewDetailActivity activity = getDetailActivity();
        if (activity != null && activity.getTitleBar() != null) {
            // The title text is cleared when the bar is hidden or when there is no article.
            activity.getTitleBar().setInfoTitle(shown && article != null ? article.mTitle : "");
            activity.getTitleBar().setInfoTitleBarVisibility(shown);
        }
    }

    void setToolbarVisible(boolean visible) {
        NewDetailActivity activity = getDetailActivity();
        if (activity != null) {
            activity.setToolBarVisible(visible);
        }
    }

    void sendCloseNotice() {
        controllerShown = false;
        setToolbarVisible(true);
    }

    void setNatantVisible(boolean visible) {
        // Logs enter_comment at most once per holder, on the first true. False never resets the
        // flag.
        if (viewHolder != null && visible && !viewHolder.commentShown) {
            viewHolder.commentShown = true;
            logEvent("enter_comment", null);
        }
    }

    void setCommentBarVisible(boolean visible) {
        setToolbarVisible(visible);
    }

    void setWaitingForConfirm(boolean waiting) {
        waitingForConfirm = waiting;
    }

    void logEvent(String label, JSONObject extra) {
        // Every event goes under category "detail" with this page's group id and ad id.
        EventTracker.onEvent(hostContext, "detail", label, groupId, adId, extra);
    }

    void handleScrollChanged(DetailViewHolder holder) {
        holder.scrolling = true;
    }

    void handleScrollStopped(DetailViewHolder holder) {
        holder.scrolling = false;
        syncListState(holder);
    }

    void syncTitleState(DetailViewHolder holder) {
        // Shows the title bar once the list has scrolled past its first row, unless the web page
        // drives the title bar or it is already shown. Nothing here hides it again.
        if (!titleBarFromWeb && !titleBarShown && holder.recyclerView.getFirstVisiblePosition() > 0) {
            setTitleBarShown(true);
        }
    }

    void syncHeaderState(DetailViewHolder holder) {
        setNatantVisible(holder.scrollView.getScrollY() > 0);
    }

    void syncFooterState(DetailViewHolder holder) {
        CommentPageSet set = holder.presenter;
        // While the current tab is loading, the footer keeps its loading state.
        if (set == null || set.flags[set.index]) {
            return;
        }
        if (isLoadEnd(set.pages[set.index])) {
            holder.shareHelper.hide();
        } else {
            holder.shareHelper.showMore();
        }
    }

    void syncListState(DetailViewHolder holder) {
        // The list counts as visible once the scroll offset reaches the web view's height. For
        // example, a height of 2000 and scrollY 2000 is visible, while scrollY 1999 is not.
        holder.visible = holder.scrollView.getScrollY() >= holder.scrollView.getWebViewHeight();
    }

    /** Notes once the end of the comment list has been on screen. */
    void syncExposureState(DetailViewHolder holder) {
        // Requires listVisible and the last visible row to be the final one. For example, with 21
        // rows, position 20 must be on screen. The flag is set once and never cleared here.
        if (!holder.hasFooter && listVisible
                && holder.recyclerView.getLastVisiblePosition() >= holder.recyclerView.getCount() - 1) {
            holder.hasFooter = true;
        }
    }

    /** The tab to load next, or -1 while it is loading or fully loaded. */
    int getLoadMoreIndex(DetailViewHolder holder) {
        CommentPageSet set = holder.presenter;
        if (set == null) {
            // Before any page set exists, tab 0 is the one to load.
            return 0;
        }
        return set.flags[set.index] || isLoadEnd(set.pages[set.index]) ? -1 : set.index;
    }

    private static boolean isLoadEnd(CommentPage page) {
        // A page is at its end once it has been merged and reports it cannot show more.
        return page.isMerged() && !page.canShow;
    }

    void loadMore(int tab) {
        DetailViewHolder holder = viewHolder;
        if (holder == null || article == null || hostContext == null) {
            return;
        }
        // A set built for another group id is replaced, which drops pages loaded for the previous
        // article.
        if (holder.presenter == null || holder.presenter.id != article.mGroupId) {
            holder.presenter = new CommentPageSet(article.mGroupId);
        }
        CommentPageSet set = holder.presenter;
        if (set.flags[tab]) {
            return;
        }
        // Without a network, the loading flag stays clear, so a later footer click can retry.
        if (!NetworkUtils.isNetworkAvailable(hostContext)) {
            holder.shareHelper.showNoNetwork();
            return;
        }
        CommentPage page = set.pages[tab];
        // The flag is raised before the task starts and cleared in handleMsg on success or
        // failure. Requests ask for 20 items from the page's cursor.
        set.flags[tab] = true;
        holder.shareHelper.showLoading();
        CommentRequest request = new CommentRequest(page.nextCounter(), article, tab, page.cursor, 20, 0L);
        new CommentLoadTask(hostContext, handler, request).start();
    }

    @Override
    public void handleMsg(Message msg) {
        DetailViewHolder holder = viewHolder;
        if (!(msg.obj instanceof CommentRequest) || holder == null || holder.presenter == null) {
            return;
        }
        CommentRequest request = (CommentRequest) msg.obj;
        CommentPageSet set = holder.presenter;
        // Results for a page set that was replaced meanwhile are ignored.
        if (request.groupId != set.id) {
            return;
        }
        set.flags[request.tabIndex] = false;
        CommentPage page = set.pages[request.tabIndex];
        // Only message 1003 that carries a result is merged. Anything else leaves the page
        // unchanged and shows the error footer, which allows a retry.
        if (msg.what == 1003 && request.result != null) {
            page.mergeFrom(request.result);
            // The cursor advances by the number of items returned. For example, a cursor of 20
            // plus 20 items gives 40 for the next request.
            page.cursor += request.itemCount;
            page.timestamp = System.currentTimeMillis();
            // Only the tab on screen refreshes the adapter. Other tabs keep their merged data
            // until shown.
            if (request.tabIndex == set.index) {
                holder.detailData.setItems(page.items);
                holder.detailData.notifyDataSetChanged();
            }
            holder.loaded = true;
            syncFooterState(holder);
        } else {
            holder.shareHelper.showError();
        }
    }

    void onCommentDeleted(CommentItem item) {
        DetailViewHolder holder = viewHolder;
        if (item == null || holder == null || holder.presenter == null) {
            return;
        }
        // Counts change only when removeItem reports a removal. Both counters stop at 0.
        if (holder.presenter.removeItem(1, item.mId)) {
            CommentPage page = holder.presenter.pages[holder.presenter.index];
            if (page.totalNumber > 0) {
                page.totalNumber--;
            }
            if (article != null && article.mCommentCount > 0) {
                article.mCommentCount--;
                NewDetailActivity activity = getDetailActivity();
                if (activity != null) {
                    activity.setCommentCount(article.mCommentCount);
                }
            }
            holder.detailData.setItems(page.items);
            holder.detailData.notifyDataSetChanged();
        }
    }

    void deleteComment(CommentItem item) {
        // The list and counts update first, then the server delete is requested. item must not be
        // null, because its id is read here.
        onCommentDeleted(item);
        UpdateItemManager.getInstance(hostContext).requestDelete(groupId, item.mId);
    }

    void startDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (isActivityUnavailable() || TextUtils.isEmpty(url)) {
            return;
        }
        // The URL goes to whichever app handles ACTION_VIEW. NEW_TASK lets that app start in its
        // own task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // no app takes the download
        }
    }

    /** Plays the article's video: asks first on a mobile network unless the reader allowed it. */
    void startVideo(boolean confirmed, int source, boolean auto) {
        // The URL is the first element of the article's cached video pair. Without one, nothing
        // plays.
        String url = article != null && article.getCachedVideoUrl() != null ? article.getCachedVideoUrl().first : null;
        if (TextUtils.isEmpty(url) || isActivityUnavailable()) {
            return;
        }
        // There are two gates. On a mobile network, with allow_play off and confirmed false, this
        // dialog shows and returns. A later call with confirmed true still meets playVideo's check
        // on net_alert_confirmed.
        if (!confirmed && !NetworkUtils.isWifi(hostContext) && !appSettings.isAllowPlay()) {
            setWaitingForConfirm(true);
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.video_traffic_entry_info)
                    .setPositiveButton(R.string.confirm, new ConfirmPlayListener(this))
                    .setNegativeButton(R.string.cancel, new DismissDialogListener(this))
                    .show();
            return;
        }
        playVideo(url);
    }

    /** Hands the video to a player; a first play on a mobile network is confirmed once. */
    void playVideo(String url) {
        if (TextUtils.isEmpty(url) || isActivityUnavailable()) {
            return;
        }
        // Wi-Fi skips the question. So does net_alert_confirmed once it is set.
        if (!NetworkUtils.isWifi(hostContext) && !appSettings.isNetAlertConfirmed()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.video_traffic_entry_info)
                    .setPositiveButton(R.string.confirm, new NetAlertConfirmListener(this, url, groupId, itemId, hostContext))
                    .setNegativeButton(R.string.cancel, new NetAlertCancelListener(this, itemId, groupId, hostContext))
                    .show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        try {
            startActivity(intent);
        } catch (Exception e) {
            // no player installed
        }
    }

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view can be shown at a time. A second request is ended at once through
        // its own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        fullscreenFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenFrame.setVisibility(View.VISIBLE);
        new PlayerStateListener(this).onPlayStateChanged(true);
        if (videoListener != null) {
            videoListener.onFullScreenChanged(true);
        }
    }

    void hideCustomView() {
        if (customView == null) {
            return;
        }
        // The view is detached and the callback told before the screen is set back to portrait.
        // Both customView and customViewCallback are cleared, so a repeated hide returns early.
        fullscreenFrame.removeView(customView);
        fullscreenFrame.setVisibility(View.GONE);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        new PlayerStateListener(this).onPlayStateChanged(false);
        if (videoListener != null) {
            videoListener.onFullScreenChanged(false);
        }
    }

    void toggleFullscreen() {
        if (getActivity() == null) {
            return;
        }
        // Flips between the two requested orientations. Any value other than landscape, such as
        // unspecified, turns into landscape.
        boolean landscape = getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        getActivity().setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** While a page video is full screen, the screen follows the device. */
    void onOrientationUpdated() {
        // Applies only while a custom view is up and once an orientation has been recorded (0 or
        // more).
        if (customView != null && getActivity() != null && orientationState >= 0) {
            getActivity().setRequestedOrientation(orientationState);
        }
    }

    void updateUrl(String url) {
        NewDetailActivity activity = getDetailActivity();
        if (activity != null && activity.getTitleBar() != null) {
            activity.getTitleBar().setInfoTitle(url);
        }
    }

    public void showAddressEditDialog(View anchor) {
        // Needs the fragment's view. The field starts with the web view's current URL.
        if (!isViewCreated() || getActivity() == null) {
            return;
        }
        EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        input.setText(viewHolder != null ? viewHolder.scrollHelper.getUrl() : "");
        Dialog dialog = new AlertDialog.Builder(getActivity()).setView(input).create();
        input.setOnEditorActionListener(new UrlEditorActionListener(this, input, dialog));
        input.setOnLongClickListener(v -> {
            new ClearInputListener(this, input).onClick(v);
            return true;
        });
        // The URL reset is posted through the handler, so it runs after the dismiss callback
        // returns.
        dialog.setOnDismissListener(d -> handler.post(new ResetUrlRunnable(this)));
        dialog.show();
    }

    @Override
    public boolean isArticleEligible(Article targetArticle) {
        // Any non-null article fits when none is loaded. Otherwise the group ids must match.
        return targetArticle != null && (article == null || targetArticle.mGroupId == article.mGroupId);
    }

    @Override
    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public int getReadPct() {
        return pageRecord.maxScroll;
    }

    @Override
    public long getStayTime() {
        return System.currentTimeMillis() - pageRecord.openTime;
    }

    @Override
    public String getCategoryName() {
        NewDetailActivity activity = getDetailActivity();
        return activity != null ? activity.getCategoryName() : "";
    }

    @Override
    public boolean canRecordProgress(Article article, int groupFlags, long adRitId) {
        // A positive ad rit id excludes the page from progress recording.
        return article != null && adRitId <= 0;
    }

    @Override
    public int getFloatDialogHeight() {
        // 0 before the views exist.
        return viewHolder != null ? viewHolder.scrollView.getHeight() : 0;
    }

    @Override
    public SpipeItem getCurrentItem() {
        return article;
    }

    @Override
    public long getCurrentAdId() {
        return adId;
    }

    @Override
    public void onCommentSubmitted(CommentItem item) {
        DetailViewHolder holder = viewHolder;
        if (item == null || holder == null || TextUtils.isEmpty(item.mContent)) {
            return;
        }
        // If no page set exists yet, one is created for groupId so the new comment has a page to
        // go into.
        if (holder.presenter == null) {
            holder.presenter = new CommentPageSet(groupId);
        }
        CommentPage page = holder.presenter.pages[holder.presenter.index];
        CommentCell cell = CommentCell.fromComment(item);
        // The new comment goes to the top of the current tab's list. The comment count rises by
        // one.
        page.items.add(0, cell);
        holder.detailData.setItems(page.items);
        holder.detailData.notifyDataSetChanged();
        if (article != null) {
            article.mCommentCount++;
            NewDetailActivity activity = getDetailActivity();
            if (activity != null) {
                activity.setCommentCount(article.mCommentCount);
            }
        }
        // onViewCommentClicked toggles the view. If the list is already reached, this scrolls back
        // to the top of the article.
        onViewCommentClicked();
    }

    @Override
    public void onUpdateSubmitted(CommentAction updateCommentModel) {
    }

    @Override
    public void setActive(boolean isActive) {
        // Only the web view is paused or resumed here. The adapter and orientation listener are
        // left as they are.
        if (viewHolder != null) {
            if (isActive) {
                viewHolder.scrollHelper.onResume();
            } else {
                viewHolder.scrollHelper.onPause();
            }
        }
    }

    @Override
    public void setHeaderVisible(boolean isHeaderVisible) {
        setTitleBarShown(isHeaderVisible);
    }

    /**
     * This is not a fragment callback, so the host must forward focus changes. On gaining focus,
     * the web view takes it.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && viewHolder != null) {
            viewHolder.scrollHelper.requestFocus();
        }
    }

    /** Leaves a page video's full screen first, then steps back in the page history, then closes. */
    public void onBackPressed(int mode) {
        if (customView != null) {
            hideCustomView();
        } else if (viewHolder != null && viewHolder.scrollHelper.canGoBack()) {
            viewHolder.scrollHelper.goBack();
        } else if (getDetailActivity() != null) {
            // The reason string lets exitDetail tell the back key apart from the title bar's back
            // button.
            getDetailActivity().exitDetail("page_close_key");
        }
    }

    @Override
    public void onBackClicked() {
        if (getDetailActivity() != null) {
            getDetailActivity().exitDetail("page_close_button");
        }
    }

    @Override
    public void onMoreClicked() {
        onShareClicked();
    }

    @Override
    public void onCloseWebpageClicked() {
        onBackClicked();
    }

    @Override
    public void onAvatarClicked() {
        NewDetailActivity activity = getDetailActivity();
        if (activity != null && activity.getDetailExtra() != null) {
            // onClick gets null, so the listener must not rely on the view passed in.
            new TitleBarAuthorClickListener(this, activity.getDetailExtra()).onClick(null);
        }
    }

    @Override
    public void openCommentInput(boolean emoticon) {
        if (isActivityUnavailable() || article == null) {
            return;
        }
        CommentDialog dialog = new CommentDialog(getActivity());
        dialog.setListener(this);
        dialog.showForItem(article, 0L, "", adId);
        // With emoticon true, the dialog's toggle button is clicked once right after showing.
        if (emoticon && dialog.getToggleButton() != null) {
            dialog.getToggleButton().performClick();
        }
    }

    @Override
    public void onFavoriteClicked() {
        NewDetailActivity activity = getDetailActivity();
        if (activity != null) {
            activity.toggleFavorite();
        }
    }

    @Override
    public void onViewCommentClicked() {
        if (viewHolder == null) {
            return;
        }
        // Already at or past the web view's height means the list is on screen, so this scrolls
        // back to the article's top. Otherwise the list jumps to its first row and the scroll view
        // is told the list reached its top.
        if (viewHolder.scrollView.getScrollY() >= viewHolder.scrollView.getWebViewHeight()) {
            viewHolder.scrollView.scrollTo(0, 0);
        } else {
            scrollTopPending = scrollTopEnabled;
            viewHolder.recyclerView.scrollToPosition(0);
            viewHolder.scrollView.setListReachedTop(true);
        }
    }

    @Override
    public void onShareClicked() {
        if (article == null || isActivityUnavailable()) {
            return;
        }
        // The share URL falls back to the article URL. The text is the title, a space and the URL:
        // title "A" and URL "u" give "A u", and a null title gives just "u".
        String url = !TextUtils.isEmpty(article.mShareUrl) ? article.mShareUrl : article.mArticleUrl;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, (article.mTitle != null ? article.mTitle + " " : "") + url);
        startActivity(Intent.createChooser(intent, getString(R.string.title_share)));
    }
}
