/*
 * A floating bottom dialog that lists the videos of an album for a detail page. Construction
 * registers the dialog as the context's video listener and lifecycle callback. onDialogCreated
 * fills the header, then starts AlbumDataLoader in the background; its result returns on the
 * main-looper handler as message 10 and is bound into articles. attachToContainer must run to
 * place the host view and show the dialog. Selections and dismissals then update currentGroupId,
 * the scroll position, the registered listeners and the MessageBus DialogConfig events.
 */
package com.alvabex.feature.detail.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.thread.BackgroundTask;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.event.DialogConfig;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.page.BasePage;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ArticleExtra;
import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.app.LifecycleHost;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.dialog.DialogHost;
import com.ss.android.common.dialog.FloatDialog;
import com.ss.android.common.dialog.ViewDialogHost;
import com.ss.android.common.ui.view.VideoContainerLayout;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.module.video.api.VideoListener;
import com.ss.android.theme.ClickTracker;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoAlbumDialog extends FloatDialog implements VideoListener {
    /**
     * Package-visible so that AlbumItemDecoration and the scroll tasks can read its header count
     * and positions.
     */
    ExtendRecyclerView albumList;
    private MultiTypeAdapter albumAdapter;
    private Activity activity;
    private RelatedVideosAdapter itemAdapter;
    /**
     * bindAlbumData clears and refills this same list instance, which the adapter receives through
     * setData.
     */
    private final List<Article> articles = new ArrayList();
    private ItemSelectListener itemSelectListener = new ArticleSelectBridge(this);
    /**
     * Applied as the host's layout height in pixels by attachToContainer.
     */
    private int maxHeight;
    /**
     * Group id of the article currently playing. bindAlbumData scrolls to its row, and
     * selectArticle replaces it.
     */
    private long currentGroupId;
    private Resources resources;
    private TextView emptyView;
    Context context;
    /**
     * Non-null only while registered with a LifecycleHost context; onDismissed removes the
     * callback and clears this field.
     */
    private LifecycleCallbacks.Adapter activityListener;
    final ArticleExtra albumInfo;
    public final int category;
    public final int sourceType;
    /**
     * Bound to the main looper so that handleMsg, and the bind it triggers, run on the UI thread
     * even though AlbumDataLoader sends from a background thread.
     */
    WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    public interface ItemSelectListener {
        void onArticleSelected(Article article);
    }

    /**
     * context may differ from activity. Resources, strings and the dialog window use the activity,
     * while view lookups, animations and the listener registrations depend on context.
     */
    VideoAlbumDialog(Activity activity, Context context, int category, int sourceType, long groupId, int maxHeight, ArticleExtra albumInfo) {
        super(activity);
        this.activity = activity;
        this.context = context;
        this.resources = activity.getResources();
        this.category = category;
        this.sourceType = sourceType;
        this.currentGroupId = groupId;
        this.maxHeight = maxHeight;
        this.albumInfo = albumInfo;
        if (context instanceof DetailView) {
            ((DetailView) context).setVideoListener(this);
        }
        if (context instanceof LifecycleHost) {
            LifecycleHost host = (LifecycleHost) context;
            // These registrations are undone in onDismissed, so a dismissed dialog stops receiving
            // host callbacks.
            this.activityListener = new AlbumLifecycleCallback(this);
            host.addLifecycleCallbacks(this.activityListener);
        }
    }

    @Override
    @SuppressLint({"InflateParams"})
    public ViewGroup createContentView() {
        // The root is inflated only once, so repeated calls return the same view.
        if (this.rootView == null) {
            this.rootView = (ViewGroup) LayoutInflater.from(getDialogContext()).inflate(R.layout.video_album_dialog, null);
            // Pull-down dismissal is wired only when the root is a ResolverDrawerLayout.
            if (this.rootView instanceof ResolverDrawerLayout) {
                ((ResolverDrawerLayout) this.rootView).setOnDismissedListener(new AlbumPullDownListener(this));
            }
        }
        return this.rootView;
    }

    @Override
    protected void onDialogCreated(Bundle savedInstanceState) {
        super.onDialogCreated(savedInstanceState);
        // initViews must run before loadAlbumData, because the loaded data is bound into albumList
        // and emptyView, which initViews looks up.
        this.rootView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.input_method_enter));
        initViews();
        loadAlbumData();
    }

    @Override
    public DialogHost getDialogHost() {
        // The host is created lazily with the application context and no container;
        // attachToContainer attaches it later.
        if (this.dialogHost == null) {
            this.dialogHost = new AlbumDialogHelper(this, BaseApplication.getAppContext(), null);
        }
        return this.dialogHost;
    }

    /**
     * Reads dialogHost directly, so getDialogHost must already have created it. The host height is
     * set before attaching, so the first layout already uses maxHeight.
     */
    void attachToContainer() {
        ViewGroup container;
        this.dialogHost.getLayoutParams().height = this.maxHeight;
        if (this.context instanceof BasePage) {
            container = (ViewGroup) ((BasePage) this.context).getVideoView();
            // Inside a VideoContainerLayout the dialog attaches to its second child (index 1). A
            // context that is neither a BasePage nor an Activity leaves the dialog unshown.
            if (container instanceof VideoContainerLayout) {
                container = (ViewGroup) container.getChildAt(1);
            }
        } else if (this.context instanceof Activity) {
            // For an Activity context, the dialog goes into the decor view's R.id.root view.
            container = (ViewGroup) ((Activity) this.context).getWindow().getDecorView().findViewById(R.id.root);
        } else {
            return;
        }
        ((ViewDialogHost) this.dialogHost).attach(container);
        showDialog();
    }

    private void initViews() {
        View titleBar = findView(R.id.video_album_title_bar);
        TextView title = (TextView) findView(R.id.video_album_title);
        ImageView close = (ImageView) findView(R.id.video_album_close);
        ImageView titleDivider = (ImageView) findView(R.id.video_album_title_divider);
        this.albumList = (ExtendRecyclerView) findView(R.id.video_album_contents);
        this.emptyView = (TextView) findView(R.id.empty);
        this.albumList.setLayoutManager(new ExtendLinearLayoutManager(this.context));
        this.albumList.setHasFixedSize(true);
        close.setImageResource(R.drawable.material_ic_close_black_87);
        close.setOnClickListener(new AlbumCloseClickListener(this));
        // For example, title T and source S give the formatted album_title_prefix with T, a space,
        // then S in smaller grey text. An empty title drops both the prefix and the space, and an
        // empty source adds nothing.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        if (!StringUtils.isEmpty(this.albumInfo.title)) {
            strBuilder.append(this.activity.getString(R.string.album_title_prefix, new Object[]{this.albumInfo.title}));
            strBuilder.append(" ");
        }
        if (!StringUtils.isEmpty(this.albumInfo.source)) {
            int index = strBuilder.length();
            strBuilder.append(this.albumInfo.source);
            // The true argument makes 11 a dip size.
            strBuilder.setSpan(new AbsoluteSizeSpan(11, true), index, strBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strBuilder.setSpan(new ForegroundColorSpan(this.resources.getColor(ColorUtils.getColorRes(R.color.material_black_38, false))), index, strBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        title.setText(strBuilder, TextView.BufferType.SPANNABLE);
        // Material style hides the divider and gives the title bar a 2dp elevation.
        // Otherwise the divider stays visible and close gets a pressed effect.
        if (ActivityUtils.isMaterialStyle()) {
            UIUtils.setViewVisibility(titleDivider, View.GONE);
            ViewCompat.setElevation(titleBar, UIUtils.dip2Px(this.context, 2.0f));
            ClickTracker.attach(close);
            return;
        }
        UIUtils.setViewVisibility(titleDivider, View.VISIBLE);
        ViewUtils.addPressAlphaEffect(close);
    }

    private void loadAlbumData() {
        // Without an album URL there is nothing to fetch, so the dialog dismisses itself instead
        // of loading.
        if (this.albumInfo == null || StringUtils.isEmpty(this.albumInfo.url)) {
            dismiss();
        } else {
            new BackgroundTask(new AlbumDataLoader(this), "video_album,", true).execute();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 10:
                if (msg.obj instanceof JSONArray) {
                    bindAlbumData((JSONArray) msg.obj);
                    // This text is set after every successful bind, whether or not the array held
                    // any articles.
                    this.emptyView.setText(R.string.ss_error_unknown);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Only a null array is skipped. An empty array still clears articles, refreshes the adapter
     * and posts the DialogConfig event.
     */
    private void bindAlbumData(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() >= 0) {
            // i is the list index of the article whose group id matches currentGroupId; -1 means
            // no match and no initial scroll.
            int i = -1;
            int size = jsonArray.length();
            this.articles.clear();
            HashTag h = null;
            // A HashTag is built only when the album has a column number or a video subject id,
            // and the subject id takes precedence. For example, colNo 7 with videoSubjectId 0
            // gives id 7, tag_type 3 and the album title as name. An invalid tag is dropped, and
            // one tag instance is shared by every article.
            if (this.albumInfo != null && (this.albumInfo.colNo > 0 || this.albumInfo.videoSubjectId > 0)) {
                h = new HashTag();
                h.id = this.albumInfo.videoSubjectId > 0 ? this.albumInfo.videoSubjectId : (long) this.albumInfo.colNo;
                h.name = this.albumInfo.title;
                h.tag_type = 3;
                if (!h.isValid()) {
                    h = null;
                }
            }
            for (int index = 0; index < size; index++) {
                try {
                    JSONObject itemObj = jsonArray.getJSONObject(index);
                    long groupId = itemObj.optLong("group_id");
                    // Items without a positive group_id are skipped, so list indexes can be
                    // smaller than JSON indexes. For example, group ids 0, 5, 9 with current 9
                    // give i = 1.
                    if (groupId > 0) {
                        long itemId = itemObj.optLong("item_id");
                        int aggrType = itemObj.optInt("aggr_type");
                        Article article = new Article(groupId, itemId, aggrType);
                        article.hashTag = h;
                        EventParamsBuilder.parse(itemObj, article);
                        if (groupId == this.currentGroupId) {
                            i = this.articles.size();
                        }
                        this.articles.add(article);
                    }
                } catch (Exception e) {
                    // parsing stops at the first malformed item
                    break;
                }
            }
            // The adapter, item adapter and decoration are created on the first bind only. Later
            // binds reuse them and notify a full data change.
            if (this.albumAdapter == null) {
                List delegates = new ArrayList();
                int colNo = this.albumInfo == null ? 0 : this.albumInfo.colNo;
                this.itemAdapter = new RelatedVideosAdapter(this.context, this.category, this.sourceType, this.currentGroupId, colNo);
                this.itemAdapter.setListener(this.itemSelectListener);
                delegates.add(this.itemAdapter);
                this.albumAdapter = new MultiTypeAdapter(delegates);
                this.albumAdapter.setData(this.articles);
                this.albumList.setAdapter(this.albumAdapter);
                this.albumList.addItemDecoration(new AlbumItemDecoration(this, 0, 0, 0, 0));
            } else {
                this.albumAdapter.setData(this.articles);
                this.albumAdapter.notifyDataSetChanged();
            }
            if (i >= 0) {
                // Posted rather than called directly, so the scroll runs after the adapter change
                // has been taken in.
                this.albumList.post(new ScrollToItemTask(this, i));
            }
            // Unlike the event posted in onShown, this one carries pendingShow set to true.
            DialogConfig event = new DialogConfig(this, true);
            event.pendingShow = true;
            MessageBus.post(event);
        }
    }

    /**
     * Scrolls only when i is at or outside the visible range, measured as visible positions minus
     * the header count. For example, with one header and positions 3 to 8 visible, begin is 2 and
     * end is 7: i = 4 stays put, while i = 2 or i = 7 scrolls. Indexes outside articles are
     * ignored.
     */
    void scrollToIndex(int i, boolean smooth) {
        if (i >= 0 && i < this.articles.size()) {
            int headerCount = this.albumList.getHeaderViewsCount();
            int begin = this.albumList.getFirstVisiblePosition() - headerCount;
            int end = this.albumList.getLastVisiblePosition() - headerCount;
            if (i <= begin || i >= end) {
                if (smooth) {
                    this.albumList.smoothScrollToPosition(i);
                } else {
                    this.albumList.scrollToPosition(i);
                }
            }
        }
    }

    /**
     * Returns the live list, so callers see later rebinds.
     */
    public List<Article> getArticles() {
        return this.articles;
    }

    /**
     * Acts only while the dialog is showing, not dismissing, and already bound. It finds the first
     * article with the same group id. If that id differs from currentGroupId, it passes the id to
     * the item adapter, redraws and smooth-scrolls to the row. Selecting the current or an unknown
     * article does nothing.
     */
    public void selectArticle(Article article) {
        if (article != null && isDialogShowing() && !isDismissing() && this.albumAdapter != null && this.albumList != null) {
            int size = this.articles.size();
            for (int i = 0; i < size; i++) {
                Article data = this.articles.get(i);
                if (data.mGroupId == article.mGroupId) {
                    if (this.currentGroupId != article.mGroupId) {
                        this.currentGroupId = article.mGroupId;
                        this.itemAdapter.setGroupId(this.currentGroupId);
                        this.albumAdapter.notifyDataSetChanged();
                        this.handler.post(new SmoothScrollToItemTask(this, i));
                    }
                    return;
                }
            }
        }
    }

    /**
     * Mirrors the host's hidden state onto a dialog that is showing; a dialog that is not showing
     * is left alone.
     */
    public void onHiddenChanged(boolean hidden) {
        if (isDialogShowing()) {
            if (hidden) {
                hideDialog();
            } else {
                showDialog();
            }
        }
    }

    @Override
    protected void onShown() {
        super.onShown();
        MessageBus.post(new DialogConfig(this, true));
    }

    /**
     * Undoes both constructor registrations, so the context no longer calls back into a dismissed
     * dialog. It then posts a DialogConfig built without the show flag.
     */
    @Override
    public void onDismissed(int code) {
        super.onDismissed(code);
        if (this.context instanceof DetailView) {
            ((DetailView) this.context).setVideoListener(null);
        }
        if (this.context instanceof LifecycleHost && this.activityListener != null) {
            ((LifecycleHost) this.context).removeLifecycleCallbacks(this.activityListener);
            this.activityListener = null;
        }
        MessageBus.post(new DialogConfig(this));
    }

    /**
     * The exit animation starts before super.dismiss. For the log, -5 maps to close_button, -4 to
     * pulldown, and any other code, such as -1 on host stop, to close_key. The album_float_close
     * event is logged on every call.
     */
    @Override
    public void dismiss(int code, boolean animate) {
        String dismissSource;
        if (animate) {
            this.rootView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.input_method_exit));
        }
        super.dismiss(code, animate);
        switch (code) {
            case -5:
                dismissSource = "close_button";
                break;
            case -4:
                dismissSource = "pulldown";
                break;
            default:
                dismissSource = "close_key";
                break;
        }
        AppLogger2.onEvent("album_float_close", "close_type", dismissSource);
    }
}
