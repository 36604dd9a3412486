/*
 * Shows the user's liked videos as a list, with a quick-login header for logged-out users, and
 * handles paging, deleting one item, clearing all items and opening a detail page. Data comes
 * through the MineTabListFragment base via buildQuery and onQueryResult. onDataChanged then pushes
 * the empty state to DiggActivity, which enables edit and search. openDetail saves the list to
 * FeedCacheManager, sets returnState to 1 and remembers pendingRef. onActivityResult for request
 * 110 may drop that item, and onResume then resets the round-trip state. Single deletes run
 * through onCellAction, removeItem and animateRemoval, which hands the row to
 * DeleteAnimationListener.
 */
package com.alvabex.feature.mine.collect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.bytedance.article.common.network.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.v2.view.QuickLoginView;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.article.base.utils.DateHeaderUtils;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.feed.ArticleFeedActionHandler;
import com.ss.android.module.feed.datawork.ArticleQueryObj;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.feed.ui.LoadStatusTracer;
import com.ss.android.newmedia.util.ArrayUtils;
import com.alvabex.feature.mine.mytab.MineTabCallback;
import com.alvabex.feature.mine.mytab.MineTabListFragment;
import com.zenretor.android.R;

import org.json.JSONObject;

public class DiggFragment extends MineTabListFragment implements MineTabCallback {

    protected ActionDispatcher actionHelper;
    protected ActionDispatcher feedHelper;
    protected String tag;
    protected AppData appData;
    protected SpipeData accountManager;
    protected boolean loggedIn = false;
    /**
     * onResume compares this with appData.getLastActiveTime(). Any difference triggers a reload
     * from the first page, and the value is then stored here.
     */
    protected long lastBehotTime = -1;
    private String refreshMethod;
    private QuickLoginView loginBar;
    /**
     * 1 while a detail page opened from this list is out. onResume does not reload while it is 1,
     * and then resets it to 0.
     */
    private int returnState;
    /**
     * Item whose detail page was opened; onActivityResult may remove it from the list.
     */
    public CellRef pendingRef;
    public boolean detailOpened;
    private MineVideoAdapter listAdapter;

    /**
     * Handed to DeleteAnimationListener for every removal animation.
     */
    protected AnimationHelper.AnimationFinishedCallback itemAnimationListener = new AnimationEndCallback(this);


    @Override
    protected ItemAdapter createHeaderItem() {
        // Kept as MineVideoAdapter so onEditModeChanged can call setShowDelete on it.
        listAdapter = new MineVideoAdapter(context, this);
        return listAdapter;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            tag = args.getString("tag");
        }
        // A missing or empty tag argument falls back to "news", which openDetail passes on in the
        // intent.
        if (StringUtils.isEmpty(tag)) {
            tag = "news";
        }
        actionHelper = new ActionDispatcher(context);
        isLoading = false;
        accountManager = SpipeData.getInstance();
        // Login state at the last load; onResume reloads when it differs.
        loggedIn = accountManager.isLoggedIn();
        appData = AppData.getInstance();
        feedHelper = new ArticleFeedActionHandler(context);
        initAdapter();
    }

    private void initAdapter() {
        // Only logged-out users get the login header. It is added hidden, and
        // updateLoginBarVisibility decides later whether to show it.
        if (!SpipeData.getInstance().isLoggedIn()) {
            loginBar = new QuickLoginView(context, R.layout.view_simple_login_horizontal);
            loginBar.setLoginSource(AccountLoginDialog.Source.FAVORITE, AccountLoginDialog.Position.MINE_TAB);
            loginBar.setLoginTitle(getString(R.string.keep_collection_forever_logined));
            View toast = loginBar.findViewById(R.id.simple_last_login_toast);
            UIUtils.updateLayoutMargin(toast, 0, DimenUtils.dp2px(150), 0, 0);
            UIUtils.setViewVisibility(toast, View.VISIBLE);
            ViewCompat.setElevation(toast, DimenUtils.dp2px(4));
            int loginMethod = SpipeData.getInstance().getLoginMethod();
            // Login methods 0, 5 and 6 hide the last-login hint; other values keep it visible.
            if (0 == loginMethod || 5 == loginMethod || 6 == loginMethod) {
                UIUtils.setViewVisibility(toast, View.GONE);
            } else {
                UIUtils.setViewVisibility(toast, View.VISIBLE);
                // Shift the hint under the icon of the last used login method
                float delta = 0f;
                int s = DimenUtils.dp2px(36);
                int l = DimenUtils.dp2px(108);
                // Example: method 1 moves the hint 108 dp left and 3 moves it 36 dp right. Any
                // value outside 1 to 4 leaves delta at 0.
                switch (loginMethod) {
                    case 1:
                        delta = -l;
                        break;
                    case 2:
                        delta = -s;
                        break;
                    case 3:
                        delta = s;
                        break;
                    case 4:
                        delta = l;
                        break;
                }
                toast.setTranslationX(delta);
            }
            View divider = new View(context);
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.material_black_04));
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(0.5f)));
            loginBar.addView(divider);
            // The header counts in getHeaderViewsCount, which onItemClick subtracts and
            // animateRemoval adds when mapping positions.
            listView.addHeaderView(loginBar);
            UIUtils.setViewVisibility(loginBar, View.GONE);
        }
    }

    @Override
    protected void onItemClick(int position) {
        // Shows a one-entry menu whose delete choice goes to DeleteLikeClickListener with the
        // clicked item.
        if (!isViewCreated() || adapter == null) {
            return;
        }
        AlertDialogBuilder builder = appData.createAlertDialog(context);
        EventTracker.onEvent(context, "long_click_toast", "video_like");
        // Example: with the login header present, list position 3 becomes adapter item 2.
        position -= listView.getHeaderViewsCount();
        CellRef ref = (CellRef) adapter.getItem(position);

        builder.setItems(new String[]{context.getString(R.string.dongtai_pop_delete),}, new DeleteLikeClickListener(this, ref));
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a deleted article is found, its removal is posted; only when none is found is the
        // list view refreshed directly.
        if (!loadMoreIfNeeded()) {
            updateListView();
        }
        long lastActiveTime = appData.getLastActiveTime();
        // Reloads from the first page when the app's last active time or the login state changed
        // since the last load, unless a load is running or a detail page is still returning. In
        // that case lastBehotTime is left alone, so the next resume checks again.
        if (!isLoading && (lastActiveTime != lastBehotTime || loggedIn != accountManager.isLoggedIn())) {
            if (returnState != 1) {
                lastBehotTime = lastActiveTime;
                isFirstPage = true;
                loggedIn = accountManager.isLoggedIn();
                requestData();
            }
        }
        // Once a page count exists and no collect-page login is recorded, a user who is now logged
        // in gets that login recorded.
        if (appData.hasCollectPageCount() && !appData.isLoginOnCellectPage()) {
            if (SpipeData.getInstance().isLoggedIn()) {
                appData.incrementLoginOnCellectPage();
            }
        }
        // An empty list never shows the login header. Otherwise its visibility is recomputed,
        // which can also raise the page count.
        if (CollectionUtils.isEmpty(cellRefs)) {
            UIUtils.setViewVisibility(loginBar, View.GONE);
        } else {
            updateLoginBarVisibility();
        }
        // onActivityResult runs before onResume on return, so the detail round-trip state is
        // cleared only after it has been used.
        returnState = 0;
        pendingRef = null;
        detailOpened = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 110: {
                // Request 110 is the detail page started by openDetail. The opened item is dropped
                // only while returnState is still 1 and detailOpened is false; date headers are
                // then inserted again on the shortened list.
                if (returnState == 1 && !detailOpened) {
                    if (adapter != null) {
                        cellRefs.remove(pendingRef);
                        DateHeaderUtils.insertDateHeaders(cellRefs);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The first page uses behotTime 0. Later pages start from the last item's behotTime, or from
     * queryState.minBehotTime when that is positive and either smaller or the item time is not
     * positive. Example: last item 1500 with minBehotTime 1200 gives 1200, and with minBehotTime 0
     * gives 1500. An empty list gives 0.
     */
    @Override
    protected ArticleQueryObj buildQuery() {
        long behotTime = 0;
        if (!isFirstPage) {
            if (!cellRefs.isEmpty()) {
                behotTime = cellRefs.get(cellRefs.size() - 1).behotTime;
                if (queryState.minBehotTime > 0 && (queryState.minBehotTime < behotTime || behotTime <= 0)) {
                    behotTime = queryState.minBehotTime;
                }
            }
            reportRefresh("load_more");
        }
        return new ArticleQueryObj(pageIndex, false, 0, behotTime, 20, false, 0, false);
    }

    /**
     * Stores the type for reportLoadStatus, then logs category_refresh for video_like. Extra
     * params are appended only when some are given.
     */
    protected void reportRefresh(String type, String... params) {
        refreshMethod = type;
        JSONObject jsonObject = EventParamsBuilder.build("category_name", "video_like",
                "refresh_method", type);

        if (!ArrayUtils.isArrayEmpty(params)) {
            EventParamsBuilder.append(jsonObject, params);
        }

        AppLogger2.logEvent("category_refresh", jsonObject);
    }

    @Override
    public void onQueryResult(boolean success, ArticleQueryObj obj) {
        // Results that arrive after the view is gone are dropped before the base class sees them.
        if (!isViewCreated()) {
            return;
        }
        super.onQueryResult(success, obj);
        if (!CollectionUtils.isEmpty(cellRefs)) {
            updateLoginBarVisibility();
        }
        reportLoadStatus(success, obj);
    }

    /**
     * Only load-more results are logged; for the first page the params are built but nothing is
     * sent.
     */
    private void reportLoadStatus(boolean success, ArticleQueryObj obj) {
        String pull = isFirstPage ? "refresh" : "load_more";

        JSONObject loadStatus = LoadStatusTracer.buildLoadStatus(context, obj);
        JSONObject extraParams = EventParamsBuilder.append(loadStatus, "category_id", "video_like");
        if (!TextUtils.isEmpty(refreshMethod)) {
            extraParams = EventParamsBuilder.append(extraParams, "refresh_type", refreshMethod);
        }
        if (!success) {
            String errorType = "unknown_error";
            // obj.retryCount selects the error label, and any value not listed stays
            // "unknown_error". Example: a failed load more with 13 logs
            // "category_load_more_connect_timeout" together with obj.errorCode.
            switch (obj.retryCount) {
                case 12:
                    errorType = "no_connection";
                    break;
                case 13:
                    errorType = "connect_timeout";
                    break;
                case 14:
                    errorType = "network_timeout";
                    break;
                case 15:
                    errorType = "network_error";
                    break;
                case 16:
                    errorType = "server_error";
                    break;
                case 17:
                    errorType = "api_error";
                    break;
                case 19:
                    errorType = "service_unavailable";
                    break;
            }
            if (!isFirstPage) {
                EventTracker.onEventWithExtra(getActivity(), "load_status", "category_" + pull + "_" + errorType, obj.errorCode,
                        0, extraParams);
            }
        } else if (!isFirstPage) {
            EventTracker.onEventWithExtra(getActivity(), "load_status", "category_" + pull + "_done", 0, 0, extraParams);
        }
    }

    /**
     * Keeps DiggActivity's edit and search buttons in line with whether the list is empty.
     */
    @Override
    protected void onDataChanged() {
        notifyParentEmptyState(false);
        prepareState();
    }

    /**
     * Skipped while the fragment is hidden, unless forced. A forced call also ends edit mode,
     * because setEditMode resets isEditing when refresh is true. Example: a non-empty list with
     * force false enables the edit button but keeps the current edit session.
     */
    public void notifyParentEmptyState(boolean force) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DiggActivity) {
            if (!isHidden() || force) {
                ((DiggActivity) activity).setEditMode(!cellRefs.isEmpty(), force);
            }
        }
    }

    public void prepareState() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DiggActivity) {
            ((DiggActivity) activity).setSearchEnabled(!cellRefs.isEmpty());
        }
    }

    /**
     * Returns early until the adapters and appData exist.
     */
    public void onEditModeChanged(boolean show) {
        if (listAdapter == null || adapter == null || appData == null) {
            return;
        }
        listAdapter.setShowDelete(show);
        adapter.notifyDataSetChanged();
        // Stamping the last active time makes the next onResume see a change and reload from the
        // first page.
        this.appData.setLastActiveTime(System.currentTimeMillis());
    }

    protected void reportEvent(String action) {
        EventTracker.onEvent(context, "", action);
    }

    /**
     * Clears all items locally. For each article it unsets the user's repin flag and lowers its
     * repin count by one, never below 0, both on the list item and on the cached copy. The list is
     * then emptied and shown as no-data, and isUserPlayVideoBefore is set to 0. Nothing happens
     * when the list is empty or the list view is missing. ClearConfirmListener calls this before
     * starting the history deletion.
     */
    public void initListeners() {
        if (!CollectionUtils.isEmpty(cellRefs) && listView != null) {
            for (CellRef ref : cellRefs) {
                if (ref.article != null) {
                    ref.article.mUserRepin = false;
                    ref.article.mRepinCount--;
                    if (ref.article.mRepinCount < 0) {
                        ref.article.mRepinCount = 0;
                    }

                    // Ad items are looked up in the cache as "a_" plus the ad id, and other items
                    // by the article's item key; a missing cached copy is skipped.
                    String key = ref.adId > 0 ? "a_" + ref.adId : ref.article.getItemKey();
                    Article article = FeedCacheManager.getInstance().getArticle(key);
                    if (article != null) {
                        article.mUserRepin = false;
                        article.mRepinCount--;
                        if (article.mRepinCount < 0) {
                            article.mRepinCount = 0;
                        }
                    }
                }
            }
            cellRefs.clear();
            updateListView();
            listView.showNoData(2);
            AppSettings aps = AppSettings.getInstance();
            aps.isUserPlayVideoBefore.setValue(0);
        }
    }

    /**
     * A null item does nothing. Otherwise it dispatches the feed action for the item's article and
     * ad id, then animates its row out.
     */
    void removeItem(CellRef ref, boolean isDelete) {
        if (ref == null) {
            return;
        }
        dispatchDiggEvent(ref);
        animateRemoval(ref);
    }

    private void dispatchDiggEvent(CellRef ref) {
        Article article = ref.article;
        feedHelper.dispatchActionWithExtra(19, article, null, ref.adId);
    }

    private void animateRemoval(CellRef ref) {
        if (ref == null) {
            return;
        }
        if (adapter == null || cellRefs == null) {
            return;
        }

        // Maps the item to a visible child: its index plus the header rows, minus the first
        // visible position. Example: item 4 with one header and first visible 2 gives child 3.
        int index = cellRefs.indexOf(ref);
        index += listView.getHeaderViewsCount();
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();

        // Items not in the list, where indexOf gives -1 and so an index below first, and rows
        // scrolled off screen get no animation.
        if (index < 0 || index < first || index > last) {
            return;
        }
        index -= first;

        if (index < 0 || index >= listView.getChildCount()) {
            return;
        }

        View v = listView.getChildAt(index);
        // The row fades out over 150 ms, then its height shrinks to 1 px over 200 ms. The listener
        // attached below gets the row, the callback and the item.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 1f, 0).setDuration(150);
        ValueAnimator height = ValueAnimator.ofInt(v.getHeight(), 1).setDuration(200);
        height.addUpdateListener(new AnimationHelper.HeightUpdateListener(v));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(height).after(alpha);
        animatorSet.addListener(new DeleteAnimationListener(this, v, itemAnimationListener, v, ref));
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * Returns true only when a removal was posted, which lets onResume skip its direct list
     * refresh. A null list returns false.
     */
    private boolean loadMoreIfNeeded() {
        if (cellRefs == null) {
            return false;
        }
        // Schedules the removal of the first item whose article was deleted
        for (CellRef ref : cellRefs) {
            if (ref != null && ref.article != null && ref.article.mDeleted) {
                BaseApplication.getMainHandler().postDelayed(new DeleteRunnable(this, ref), 300);
                // The removal runs on the main thread 300 ms later. Other deleted items wait for a
                // later resume.
                return true;
            }
        }
        return false;
    }

    /**
     * Ignored on an empty list. With no network it shows a toast and keeps the item. Otherwise it
     * logs a delete event with delete_type video_like_edit and removes the item.
     */
    @Override
    public void onCellAction(CellRef ref) {
        if (cellRefs == null || cellRefs.isEmpty()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(context, context.getString(R.string.network_unavailable));
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("delete_type", "video_like_edit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventTracker.onEventWithExtra(context, "video_like", "delete", ref.getId(), 0, obj);
        removeItem(ref, true);
    }

    @Override
    public void onItemAction(int position, View view) {
        if (!ClickUtils.isValidClick() || adapter == null) {
            return;
        }
        Object obj = adapter.getItem(position);
        // Items that are not CellRef instances are ignored.
        if (obj instanceof CellRef) {
            CellRef ref = (CellRef) obj;
            openDetail(position, ref, view);
        }
    }

    /**
     * Returns without opening anything for an empty list, a missing activity, a null ref or a
     * position outside cellRefs. The item is then read again from cellRefs at position, so the ref
     * argument only has to be non-null.
     */
    private void openDetail(int position, CellRef ref, View cover) {
        if (cellRefs == null || cellRefs.isEmpty()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null || ref == null || position < 0 || position >= cellRefs.size()) {
            return;
        }
        reportEvent("detail");

        // The list and clicked offset are saved in FeedCacheManager under list type 7, the same
        // list type put in the intent. returnState, pendingRef and detailOpened are set before the
        // launch with request code 110, which onActivityResult checks.
        queryState.offset = position;
        queryState.cellRefs = cellRefs;
        FeedCacheManager.getInstance().saveState(queryState, 7, null);
        returnState = 1;
        ref = cellRefs.get(position);
        pendingRef = ref;
        detailOpened = true;
        Intent intent = new Intent();
        intent.putExtra("tag", tag);
        intent.putExtra("list_type", 7);
        intent.putExtra("view_comments", false);
        intent.putExtra("show_write_comment_dialog", false);
        intent.putExtra("category", "favorite");
        // Lets DiggActivity.onStop skip its stay-time report while the detail page covers it.
        if (activity instanceof DiggActivity) {
            ((DiggActivity) activity).fromDetail = true;
        }
        AvatarOpener.openWithTransition(activity, ModuleContainer.getService(DetailRouter.class).createDetailIntent(activity, intent.getExtras()), null, "video_detail_cover", "fresco_url_placeholder", 110);
    }

    /**
     * Shows the header only when the user is logged out, no collect-page login is recorded and
     * isCollectPageCountReached is false. The page count is incremented in exactly that case, so
     * each call that shows the header counts once.
     */
    private void updateLoginBarVisibility() {
        boolean loggedIn = SpipeData.getInstance().isLoggedIn();
        boolean logged = appData.isLoginOnCellectPage();
        boolean reached = appData.isCollectPageCountReached();

        if (!logged && !loggedIn && !reached) {
            appData.incrementCountToCollectPage();
        }

        UIUtils.setViewVisibility(loginBar, logged || loggedIn || reached ? View.GONE : View.VISIBLE);
    }
}
