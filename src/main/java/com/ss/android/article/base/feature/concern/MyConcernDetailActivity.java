/*
 * Shows a paged list of users for a user id; type 1, 2 or 3 selects which list, the title and the
 * request code. Requests go through ConcernActionHandler with the current offset, and results come
 * back to onActionResult. That method appends users, advances the offset and may show an empty
 * view, show a no-more footer or close the screen. refreshSubscribe runs on every resume and on
 * retry, and chooses between a full reload and rebinding the one row the user opened, using fields
 * that PgcItemClickListener writes.
 */
package com.ss.android.article.base.feature.concern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.concern.action.ConcernActionCallbacks;
import com.ss.android.article.base.feature.concern.action.handler.ConcernActionHandler;
import com.ss.android.article.base.feature.concern.adapter.DetailUserAdapter;
import com.ss.android.article.base.feature.concern.query.ConcernQueryObj;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.CommonLoadingView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventTracker;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class MyConcernDetailActivity extends
        TitleBarActivity implements ConcernActionCallbacks.Listener, BaseRecyclerAdapter.LoadStateListener {
    RecyclerView recyclerView;
    DetailUserAdapter adapter;
    /**
     * List kind from the intent, 1 by default. It picks the title, whether the right title button
     * shows, and the action code sent in requestData.
     */
    int type;
    long userId;
    List<PgcUser> items;
    /**
     * Count of users already received. Each accepted result adds its totalNumber, so the next page
     * starts after them.
     */
    private int offset = 0;
    private boolean hasMore = true;
    /**
     * Index in items of the last opened row, or -1 before any row is opened; -1 makes
     * refreshSubscribe reload.
     */
    int selectedPosition = -1;
    /**
     * The opened row's subscribed state at click time, compared on return to see whether it
     * changed.
     */
    boolean subscribedState = false;
    private ConcernActionHandler presenter;
    private Handler handler;
    private CommonLoadingView loadingView;
    private int enterFrom;

    /**
     * Set when the recommend screen is opened, so the next resume reloads even if no row was
     * clicked.
     */
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
            userId = intent.getLongExtra("userId", 0);
        }
        initContentViews();
        initData();
    }

    private void initContentViews() {
        initTitle();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initLoadingView();
    }

    private void initTitle() {
        titleView.setText(getTitleText());

        if (type == 2 || type == 3) {
            rightTextView.setVisibility(View.GONE);
        }

        rightTextView.setOnClickListener( new FantasyActivityCallback(this));
    }

    private void initAdapter() {
        adapter = new DetailUserAdapter(this, items, type, userId, enterFrom);
        adapter.setLoadStateListener(this);
        adapter.setLoadMoreConfig(10, true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new PgcItemClickListener(this));
    }

    private void initData() {
        items = new ArrayList<>();
        presenter = new ConcernActionHandler(this);
        // Read before initAdapter because the adapter receives it; -1 when the extra is absent.
        enterFrom = getIntent().getIntExtra("enter_from", -1);
        initAdapter();
    }

    private String getTitleText() {
        String title = "";
        if (type == 1) {
            title = getString(R.string.my_concern);
        } else if (type == 2) {
            title = getString(R.string.fans_list);
            // For types 2 and 3, the personal title is used only when the signed-in user is
            // viewing their own id.
            if (SpipeData.getInstance().isLoggedIn() && userId == SpipeData.getInstance().getUserId()) {
                title = getString(R.string.my_fans);
            }
        } else if (type == 3) {
            title = getString(R.string.concern_list);
            if (SpipeData.getInstance().isLoggedIn() && userId == SpipeData.getInstance().getUserId()) {
                title = getString(R.string.my_concern_list);
            }
        }
        return title;
    }

    public void openRecommend(){
        needRefresh = true;
        Intent intent = new Intent(this, RecommendConcernActivity.class);
        EventTracker.onEvent(this, "follow", "click_recommend");
        startActivity(intent);
    }

    @Override
    public void onActionResult(ConcernQueryObj obj) {
        if (!isViewValid()) {
            return;
        }


        // Users are accepted when totalNumber is positive, and for type 1 only if hasFollow is
        // also set. Example: offset 20 plus a result of 10 users leaves offset at 30 for the next
        // page.
        if (obj.totalNumber > 0 && (obj.hasFollow && type == 1 || type != 1)) {  //获取到了数据
            hasMore = obj.hasMore;
            items.addAll(obj.users);
            offset += obj.totalNumber;
            adapter.setCanLoadMore(true);
            if (loadingView != null) {
                loadingView.hide();
            }
        } else if ( !obj.hasFollow && type == 1) {  //已无关注
            final SubscribeManager subscribeManager = ModuleContainer.getModule(SubscribeManager.class);
            if (subscribeManager != null) {
                subscribeManager.refresh();  //强行刷新订阅列表
            }
            finish();
        }


        // A second check, made after the append logic, picks the empty handling. Cursor 0 with no
        // users on types 2 or 3 shows the no-data view, while any other empty last page gets the
        // no-more footer.
        if (obj.cursor == 0 && obj.totalNumber == 0 && type != 1) {  //无任何关注
            if (loadingView != null) {
                NoDataViewFactory.ImgOption imgOpt = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_HISTORY, 0);
                NoDataViewFactory.TextOption txt = NoDataViewFactory.TextOption.build(type == 2 ?
                        getString(R.string.no_follower) : getString(R.string.no_following));

                loadingView.setNoDataConfig(null, imgOpt, txt);
                loadingView.showNoData();
            }
        } else if (obj.totalNumber == 0 && !obj.hasMore){
            onError();
            if (loadingView != null) {
                loadingView.hide();
            }
        }
    }

    @Override
    public void onCancel() {
        if (!isViewValid()) {
            return;
        }

        // Posting defers the footer swap until the current callback has returned.
        postOnUi(new FansFooterRunnable(this));
        UIUtils.displayToast(this, getString(R.string.ss_error_network_error));
    }

    @Override
    public void onError() {
        postOnUi(new ConcernFooterRunnable(this));
    }

    /**
     * The Handler is created lazily and binds to the Looper of the thread that first calls this
     * method.
     */
    private void postOnUi(Runnable runnable) {
        if (handler == null) {
            handler = new Handler();
        }

        handler.post(runnable);
    }

    public void refreshSubscribe() {
        SubscribeManager subscribeManager = ModuleContainer.getModule(SubscribeManager.class);
        // Without a SubscribeManager module nothing happens here, not even the first load.
        if (subscribeManager != null) {
            // reload when the opened user's follow state changed, nothing was opened yet, or a refresh is pending
            if (selectedPosition != -1 && selectedPosition < items.size() && selectedPosition >= 0
                    && !subscribedState == subscribeManager.follow(items.get(selectedPosition))
                    || selectedPosition == -1
                    || needRefresh) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
                // Types 2 and 3 that already have users only rebind the opened row, shifted by the
                // header count; for example, row 3 under one header is item 4. Otherwise the list
                // is cleared and reloaded from offset 0, and needRefresh is reset only on this
                // path.
                if (items.size() == 0 || type == 1) {
                    needRefresh = false;
                    offset = 0;
                    hasMore = true;
                    items.clear();
                    adapter.notifyDataSetChanged();
                    requestData();
                } else {
                    adapter.notifyItemChanged(selectedPosition + adapter.getHeaderCount());
                    if (loadingView != null) {
                        loadingView.hide();
                    }
                }
            }
        }
    }

    @Override
    public void loadMore() {
        requestData();
    }

    /**
     * Types 2 and 3 map to action codes 3 and 4; type 1 and any other value use 1.
     */
    private void requestData() {
        if (type == 2) {
            presenter.sendAction(this, offset, hasMore, 3, Long.valueOf(userId));
        } else if (type == 3) {
            presenter.sendAction(this, offset, hasMore, 4, Long.valueOf(userId));
        } else {
            presenter.sendAction(this, offset, hasMore, 1, Long.valueOf(userId));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSubscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    /**
     * Always opens type 1 with no userId or enter_from, so those fall back to 0 and -1. A
     * non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }

        Intent intent = new Intent(context, MyConcernDetailActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("type", 1);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * A null context falls back to BaseApplication's instance before the intent is built.
     */
    public static void start(Context context, int type, Long userId, int enterFrom) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        context.startActivity(createIntent(context, type, userId, enterFrom));
    }

    public static Intent createIntent(Context context, int type, Long userId, int enterFrom) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        Intent intent = new Intent(context, MyConcernDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("userId", userId);
        intent.putExtra("enter_from", enterFrom);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.concern_detail_activity;
    }

    /**
     * The overlay is added only when inner_content_view is a ViewGroup; otherwise loadingView
     * stays null, which is why every use of it checks for null.
     */
    private void initLoadingView() {
        View innerContentView = findViewById(R.id.inner_content_view);
        if (innerContentView instanceof ViewGroup) {
            loadingView = new CommonLoadingView(this);
            ViewGroup uiGroup = (ViewGroup)innerContentView;
            uiGroup.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingView.setOnRetryClickListener(new LoadingRetryListener(this));
        }
    }
}
