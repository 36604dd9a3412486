/*
 * Bottom panel that lists the danmaku of one media item, attached into a view group of the current
 * page. attachAndShow sets the content to the given height, picks a container from the context,
 * attaches to it and shows. onCreate wires the views and starts an enter animation; when the
 * animation ends, a task posted by EnterAnimationListener calls loadDanmaku. loadDanmaku queries
 * the danmaku module, and DanmakuLoadCallback fills the list with a DanmakuAdapter or shows an
 * empty or error state. The close button, a pull-down and a page stop close the dialog, and
 * full-screen changes hide or show it. Dismissal unregisters the lifecycle callback and posts a
 * DialogConfig message.
 */
package com.alvabex.feature.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.event.DialogConfig;
import com.ss.android.article.base.page.BasePage;
import com.ss.android.article.base.ui.CommonLoadingView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.article.base.utils.TimeFormatUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.LifecycleCallbackHost;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.dialog.BaseDialog;
import com.ss.android.common.dialog.DialogHost;
import com.ss.android.common.dialog.InlineDialogHost;
import com.ss.android.common.ui.view.VideoContainerLayout;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.WeakProxyFactory;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.module.danmaku.Danmaku;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.danmaku.DanmakuPlayer;
import com.ss.android.module.video.api.VideoListener;
import com.ss.android.theme.ClickTracker;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class DanmakuListDialog extends BaseDialog implements VideoListener {

    /**
     * Registered with the context in the constructor when the context is a LifecycleCallbackHost,
     * and set to null after removal in onDismissed so it is removed at most once.
     */
    private LifecycleCallbacks.Adapter lifecycleCallback;
    long groupId;
    long mediaId;
    /**
     * Passed unchanged to queryDanmaku, together with mediaId.
     */
    private long commentOffset;
    /**
     * Used only for the title text; it is not recomputed from the loaded list.
     */
    private int danmakuCount;
    private Activity activity;
    private Context context;
    /**
     * Written into the content layout height in attachAndShow, replacing WRAP_CONTENT.
     */
    private int dialogHeight;
    /**
     * Keeps the latest load callback referenced from the dialog; the query itself receives only
     * the wrapper made by WeakProxyFactory.createWeakProxy.
     */
    private ResultCallback<List<Danmaku>> danmakuCallback;
    /**
     * A weak reference, so the dialog does not keep the player reachable. DanmakuLoadCallback
     * reads it and hands the player to each new adapter.
     */
    WeakReference<DanmakuPlayer> danmakuListenerRef;

    /**
     * Package-private so that DanmakuLoadCallback can install the adapter.
     */
    RecyclerView recyclerView;

    /**
     * Its loading state keeps loadDanmaku from starting a second query. DanmakuLoadCallback
     * switches it to no-data or hides it.
     */
    CommonLoadingView loadingView;

    /**
     * BaseDialog receives the activity, while the separate context decides the video listener, the
     * lifecycle hook and the container chosen in attachAndShow. If the context is a DetailView,
     * this dialog becomes its video listener, so full-screen changes reach onFullScreenChanged.
     */
    public DanmakuListDialog(Context context, Activity activity, int dialogHeight, long groupId, long mediaId, long commentOffset, int danmakuCount, DanmakuPlayer danmakuListener) {
        super(activity);
        this.activity = activity;
        this.context = context;
        this.dialogHeight = dialogHeight;
        this.groupId = groupId;
        this.mediaId = mediaId;
        this.commentOffset = commentOffset;
        this.danmakuCount = danmakuCount;
        danmakuListenerRef = new WeakReference<>(danmakuListener);
        if (context instanceof DetailView) {
            DetailView videoView = (DetailView) context;
            videoView.setVideoListener(this);
        }

        // Lets a page stop dismiss the dialog; onDismissed undoes this registration.
        if (context instanceof LifecycleCallbackHost) {
            LifecycleCallbackHost viewLifeCycle = (LifecycleCallbackHost) context;
            lifecycleCallback = new DanmakuLifecycleCallback(this);
            viewLifeCycle.registerLifecycleCallback(lifecycleCallback);
        }

    }

    /**
     * Inflates the layout once and caches it in rootView, so later calls return the same view.
     * When the root is a ResolverDrawerLayout, its dismissed event closes the dialog with type -4,
     * which is logged as pulldown.
     */
    @Override
    public ViewGroup getContentView() {
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                    R.layout.dialog_danmaku_list, null);

            if (rootView instanceof ResolverDrawerLayout) {
                ((ResolverDrawerLayout) rootView).setOnDismissedListener(new DismissListener(this));
            }
        }
        return rootView;
    }

    @Override
    public DialogHost createDialogHost() {
        // Built with the application context and no decor view; attachAndShow supplies the real
        // container later through attachTo.
        return new DanmakuDialogBuilder(this, BaseApplication.getInstance(), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loading starts, because loadDanmaku reads the loadingView and
        // recyclerView set here.
        initViews();

        Animation ani = AnimationUtils.loadAnimation(context, R.anim.input_method_enter);
        // Loading waits for the enter animation to end: EnterAnimationListener posts
        // LoadDanmakuTask, which calls loadDanmaku.
        ani.setAnimationListener(new EnterAnimationListener(this));
        rootView.startAnimation(ani);
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The flag true marks the dialog as opened; onDismissed posts a matching DialogConfig
        // without it.
        MessageBus.post(new DialogConfig(this, true));
    }

    @Override
    public void onDismissed(int which) {
        super.onDismissed(which);
        // The null check and the reset below make the removal happen once, even if onDismissed
        // runs again.
        if (context instanceof LifecycleCallbackHost && lifecycleCallback != null) {
            ((LifecycleCallbackHost) context).removeLifecycleCallback(lifecycleCallback);
            lifecycleCallback = null;
        }
        MessageBus.post(new DialogConfig(this));
    }

    @Override
    public void dismiss(int type, boolean annotate) {
        // Only an annotated dismissal plays the exit animation. The page-stop and pull-down paths
        // pass false and close without it.
        if (annotate) {
            Animation ani = AnimationUtils.loadAnimation(context, R.anim.input_method_exit);
            rootView.startAnimation(ani);
        }
        super.dismiss(type, annotate);

        // Maps the type to the logged close_type: -5 gives close_button, -4 gives pulldown, and
        // any other value, such as -1 from a page stop, gives close_key. The event is logged on
        // every call.
        String closeType;
        switch (type) {
            case -5:
                closeType = "close_button";
                break;
            case -4:
                closeType = "pulldown";
                break;
            default:
                closeType = "close_key";
        }

        AppLogger2.onEvent("comment_float_close", "close_type", closeType);
    }

    private void initViews() {
        loadingView = (CommonLoadingView) findView(R.id.common_loading_view);
        // A retry tap reloads only when the network is available.
        loadingView.setOnRetryClickListener(new RetryClickListener(this));

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        ExtendLinearLayoutManager layoutManager = new ExtendLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        View closeBtn = findView(R.id.close_btn);
        closeBtn.setOnClickListener(new CloseClickListener(this));

        TextView titleTv = (TextView) findView(R.id.title);
        // The title is the formatted danmakuCount from the constructor followed by a localized
        // suffix string.
        titleTv.setText(ViewUtils.formatCount(danmakuCount) + context.getString(R.string.danmaku_count));

        Resources resources = context.getResources();

        ClickTracker.track(closeBtn);

        View titleBarLayout = findView(R.id.title_bar);
        // 适配手机夜间模式
        if (ActivityUtils.isNightMode()) {
            // Night mode uses a flat window color; otherwise the title bar gets a drawable
            // background.
            titleBarLayout.setBackgroundColor(resources
                    .getColor(R.color.material_default_window_bg));
        } else {
            UIUtils.setViewBackground(titleBarLayout,
                    R.drawable.material_title_bg);
        }

        // Both values are converted from dp: the title bar is raised 2dp and the whole panel 16dp.
        ViewCompat.setElevation(titleBarLayout, UIUtils.dip2Px(context, 2));
        ViewCompat.setTranslationZ(rootView, UIUtils.dip2Px(context, 16));
    }

    /**
     * Returns early while a query is already loading or the dialog is not showing. The full
     * loading indicator appears only while no adapter is set; once a list is shown, later loads
     * query without it. Each call creates a new DanmakuLoadCallback and keeps it in
     * danmakuCallback.
     */
    final void loadDanmaku() {
        if (loadingView.isLoading()) {
            return;
        }
        if (!isShowing()) {
            return;
        }
        if (recyclerView.getAdapter() == null) {
            loadingView.showLoading();
        }
        ModuleContainer.getModule(DanmakuModule.class).queryDanmaku(mediaId, commentOffset, WeakProxyFactory.createWeakProxy(danmakuCallback = new DanmakuLoadCallback(this)));
    }

    public void attachAndShow() {
        // Forces the content height to dialogHeight before the content is attached.
        ViewGroup.LayoutParams palams = dialogHost.getContentLayoutParams();
        palams.height = dialogHeight;

        ViewGroup host = null;
        // A BasePage attaches to its video view, using the inner container when that view is a
        // VideoContainerLayout. Any other Activity attaches to the view with id root in its decor
        // view. Any other context returns without attaching or showing.
        if (context instanceof BasePage) {
            host = (ViewGroup) ((BasePage) context).getVideoView();
            // the actual container is the second child of the wrapper
            if (host instanceof VideoContainerLayout) {
                host = (ViewGroup) host.getChildAt(1);
            }
        } else if (context instanceof Activity) {
            host = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(R.id.root);
        } else {
            return;
        }
        ((InlineDialogHost) dialogHost).attachTo(host);
        show();
    }

    /**
     * Reached through the DetailView video listener set in the constructor. It acts only while the
     * dialog is showing: hidden true hides the dialog, and false shows it again.
     */
    @Override
    public void onFullScreenChanged(boolean hidden) {
        if (!isShowing()) {
            return;
        }
        if (hidden) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Binds each Danmaku to a view_danmaku_item row with its text, digg count and state, report
     * button and time. videoId and groupId are forwarded to the module on digg and report. The
     * player is held weakly, as in the dialog.
     */
    public static class DanmakuAdapter extends BaseRecyclerAdapter<Danmaku> {

        long videoId;
        long groupId;
        WeakReference<DanmakuPlayer> listenerRef;

        public DanmakuAdapter(List<Danmaku> datas, long videoId,
                              long groupId,
                              DanmakuPlayer listener) {
            super(R.layout.view_danmaku_item, datas);
            this.videoId = videoId;
            this.groupId = groupId;
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        protected void bindItem(RecyclerViewHolder holder, Danmaku item) {
            // A null holder or item leaves the row as it was last bound.
            if (holder == null || item == null) {
                return;
            }
            holder.setText(R.id.content, item.text);

            DiggLayout layout = (DiggLayout) holder.getView(R.id.digg_layout);
            layout.setDrawablePadding(UIUtils.dip2Px(context, 8));
            layout.setTextColors(R.color.material_red, R.color.material_black_38);
            layout.setDrawables(ColorUtils.getDrawable(R.drawable.material_ic_thumb_up_red),
                    ColorUtils.getDrawable(R.drawable.material_ic_thumb_up_black_26), false);
            layout.setText(ViewUtils.formatCount(item.diggCount));
            // actionStatus 1 marks an item already digged. DiggClickListener sets it on the item
            // itself, so the selected state survives rebinding.
            layout.setSelected(item.actionStatus == 1);
            // The listeners are created on every bind and capture the item currently bound to the
            // row.
            holder.setOnClickListener(R.id.digg_layout, new DiggClickListener(this, item));

            holder.setOnClickListener(R.id.report, new ReportClickListener(this, item));

            // offsetTime is treated as milliseconds. A negative value is clamped to 0, then
            // integer division by 1000 gives whole seconds, so 65400 becomes 65 before
            // formatMinutesSeconds. A trailing space is appended.
            holder.setText(R.id.time, TimeFormatUtils.formatMinutesSeconds(Math.max(item.offsetTime, 0) / 1000) + " ");
        }
    }

}
