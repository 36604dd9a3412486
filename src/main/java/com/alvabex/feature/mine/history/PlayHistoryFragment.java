/*
 * Shows the user's watch history as a paged list and handles opening, deleting and reloading its
 * entries. onResume reloads the first page when the last-active time or the login state has
 * changed. Load-more queries are built from the last cell's time, and refresh and load-status
 * events are logged. deleteCell fades and collapses the visible row while HistoryDeleter informs
 * the server; the cell itself leaves the list only when DeleteAnimatorListener runs. openDetail
 * records openState and openedCell, which onResume and onActivityResult then check. The host
 * PlayHistoryActivity is kept informed about whether any cells exist.
 */
package com.alvabex.feature.mine.history;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.mine.mytab.MineTabCallback;
import com.alvabex.feature.mine.mytab.MineTabListFragment;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.article.base.utils.DateHeaderUtils;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.WeakProxyFactory;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.feed.datawork.ArticleQueryObj;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.feed.ui.LoadStatusTracer;
import com.ss.android.module.video2.VideoModuleService;
import com.ss.android.newmedia.util.ArrayUtils;
import com.ss.android.newmedia.util.UriParamUtils;
import com.zenretor.android.R;

import java.util.Iterator;

import org.json.JSONObject;

public class PlayHistoryFragment extends MineTabListFragment
    implements MineTabCallback
{

    /**
     * Typed reference to the adapter created in createHeaderItem, used by setEditMode to toggle
     * the delete controls.
     */
    private PlayHistoryAdapter historyAdapter;
    /**
     * Login state at the last reload; a different state seen in onResume forces a first-page
     * request.
     */
    protected boolean loggedIn;
    /**
     * Last-active time recorded at the last reload, compared in onResume; it starts at -1 in the
     * constructor.
     */
    protected long lastRefreshTime;
    /**
     * Cell from cellRefs whose detail page was opened last; cleared on every resume.
     */
    public CellRef openedCell;
    protected ActionDispatcher actionManager;
    protected SpipeData accountManager;
    protected AppData appSettings;
    protected String categoryTag;
    /**
     * Set to 1 by openDetail; while it is 1, onResume skips the reload, then resets it to 0.
     */
    private int openState;
    /**
     * Method from the latest reportRefresh call, added to load-status events as refresh_type.
     */
    private String refreshMethod;
    protected AnimationHelper.AnimationFinishedCallback animationListener;
    /**
     * Set true both by openDetail and by onResume; onActivityResult removes the opened cell only
     * while it is false.
     */
    public boolean detailOpened;

    public PlayHistoryFragment()
    {
        loggedIn = false;
        lastRefreshTime = -1L;
        // One reload callback is created here and handed to every delete animation.
        animationListener = new AnimationEndReloadListener(this);
    }

    @Override
    protected ItemAdapter createHeaderItem()
    {
        // The adapter is stored as its own type for setEditMode and also returned to the base
        // list.
        historyAdapter = new PlayHistoryAdapter(context, this);
        return historyAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Falls back to the "news" tag when there are no arguments or the tag is empty. It also
        // caches the account, settings and action objects that onResume relies on.
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
            categoryTag = bundle.getString("tag");
        if (StringUtils.isEmpty(categoryTag))
            categoryTag = "news";
        actionManager = new ActionDispatcher(context);
        isLoading = false;
        accountManager = SpipeData.getInstance();
        loggedIn = accountManager.isLoggedIn();
        appSettings = AppData.getInstance();
    }

    @Override
    protected void onItemClick(int position)
    {
        // Shows a one-item dialog whose delete choice goes to DeleteConfirmListener.
        if(!isViewCreated() || adapter == null) return;
        AlertDialogBuilder builder = appSettings.createAlertDialog(context);
        EventTracker.onEvent(context, "long_click_toast", "video_history");
        // Adapter positions exclude list headers, so with one header, list position 3 maps to
        // adapter item 2.
        position -= listView.getHeaderViewsCount();
        CellRef item = (CellRef) adapter.getItem(position);
        builder.setItems(new String[]{
                    context.getString(R.string.dongtai_pop_delete)
                }, new DeleteConfirmListener(this, item));
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // If a cell's article was marked deleted, its removal is already scheduled and the redraw
        // is left to that deletion; otherwise the list is redrawn now.
        if (!initAdapter())
            updateListView();
        long lastActiveTime = appSettings.getLastActiveTime();
        // Reloads the first page only when no load is running, the user is not returning from a
        // detail page opened here, and either the last-active time or the login state has changed
        // since the last reload.
        if (!isLoading && (lastActiveTime != lastRefreshTime || loggedIn != accountManager.isLoggedIn()) && openState != 1)
        {
            lastRefreshTime = lastActiveTime;
            isFirstPage = true;
            loggedIn = accountManager.isLoggedIn();
            requestData();
        }
        // Resetting these ends the return-from-detail window, so a later resume can reload again.
        openState = 0;
        openedCell = null;
        detailOpened = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the request code openDetail uses for both kinds of detail page.
        if (requestCode == 110)
        {
            // openDetail sets detailOpened to true, so the opened cell is removed here only if
            // that public flag was cleared before the result arrived; date headers are rebuilt
            // after the removal.
            if (openState == 1 && !detailOpened && adapter != null)
            {
                cellRefs.remove(openedCell);
                DateHeaderUtils.insertDateHeaders(cellRefs);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected ArticleQueryObj buildQuery()
    {
        // Builds a query for 20 items. The first page uses cursor 0. Later pages use the last
        // cell's behotTime, replaced by the query state's minBehotTime when that minimum is
        // positive and is either smaller or the cell time is not positive. For example, a last
        // cell at 500 with min 300 gives 300, a last cell at 0 with min 300 gives 300, and min 0
        // keeps 500.
        long cursor = 0L;
        if (!isFirstPage)
        {
            if (!cellRefs.isEmpty())
            {
                CellRef slice = cellRefs.get(cellRefs.size() - 1);
                cursor = slice.behotTime;
                if ((queryState.minBehotTime > 0L) && (queryState.minBehotTime < cursor || cursor <= 0L))
                    cursor = queryState.minBehotTime;
            }
            // Only load-more requests are reported from here.
            reportRefresh("load_more", new String[0]);
        }
        return new ArticleQueryObj(pageIndex, false, 0L, cursor, 20, false, 0L, "");
    }

    protected void reportRefresh(String method, String... extraParams)
    {
        // Remembers the method for later load-status events, then logs a category_refresh event
        // for video_history with any extra key/value strings appended.
        refreshMethod = method;
        JSONObject params = EventParamsBuilder.create("category_name", "video_history", "refresh_method", method);
        if (!ArrayUtils.isArrayEmpty(extraParams))
            EventParamsBuilder.appendParams(params, extraParams);
        AppLogger2.logEvent("category_refresh", params);
    }

    @Override
    public void onQueryResult(boolean success, ArticleQueryObj query)
    {
        // Results that arrive after the view is gone are dropped, together with their load-status
        // event.
        if (isViewCreated())
        {
            super.onQueryResult(success, query);
            reportLoadStatus(success, query);
        }
    }

    private void reportLoadStatus(boolean success, ArticleQueryObj query)
    {
        // Events are sent only for pages after the first, so the label always starts with
        // category_load_more. A failure maps the query's retryCount to a label: 13, for example,
        // gives category_load_more_connect_timeout with errorCode as the value. A success gives
        // category_load_more_done.
        String labelBase;
        if (isFirstPage)
            labelBase = "refresh";
        else
            labelBase = "load_more";
        JSONObject params = EventParamsBuilder.appendParams(LoadStatusTracer.buildParams(context, query), new String[] {
            "category_id", "video_history"
        });
        if (!TextUtils.isEmpty(refreshMethod))
            params = EventParamsBuilder.appendParams(params, new String[] {
                "refresh_type", refreshMethod
            });
        if (!success)
        {
            String label;
            switch (query.retryCount)
            {
                case 12:
                    label = "no_connection";
                    break;
                case 13:
                    label = "connect_timeout";
                    break;
                case 14:
                    label = "network_timeout";
                    break;
                case 15:
                    label = "network_error";
                    break;
                case 16:
                    label = "server_error";
                    break;
                case 17:
                    label = "api_error";
                    break;
                case 19:
                    label = "service_unavailable";
                    break;
                default:
                    label = "unknown_error";
                    break;
            }
            if (!isFirstPage)
                EventTracker.onEventWithExtra(getActivity(), "load_status", (new StringBuilder("category_")).append(labelBase).append("_").append(label).toString(), query.errorCode, 0L, params);
        }
        else
        if (!isFirstPage)
            EventTracker.onEventWithExtra(getActivity(), "load_status", (new StringBuilder("category_")).append(labelBase).append("_done").toString(), 0L, 0L, params);
    }

    @Override
    protected void onDataChanged()
    {
        // Keeps the host's edit and search controls in step with whether the list holds any cells.
        updateHostEmptyState(false);
        prepareState();
    }

    public void updateHostEmptyState(boolean force)
    {
        FragmentActivity activity = getActivity();
        // While this fragment is hidden, the host is updated only when force is true, and force is
        // passed on to it; cellRefs must not be null here.
        if (activity != null && (activity instanceof PlayHistoryActivity) && (!isHidden() || force))
            ((PlayHistoryActivity)activity).setEditState(!cellRefs.isEmpty(), force);
    }

    public void prepareState()
    {
        FragmentActivity activity = getActivity();
        // Search is enabled only while cells exist; any other kind of host activity is left alone.
        if (activity != null && (activity instanceof PlayHistoryActivity))
            ((PlayHistoryActivity)activity).setSearchEnabled(!cellRefs.isEmpty());
    }
    
    public void setEditMode(boolean editMode) {
        // Does nothing until both adapters and the settings exist. Otherwise it toggles the
        // per-row delete controls, redraws the list and stamps the current time as last active.
        if (historyAdapter != null && adapter != null && appSettings != null) {
            historyAdapter.setShowDelete(editMode);
            adapter.notifyDataSetChanged();
            appSettings.setLastActiveTime(System.currentTimeMillis());
        }
    }

    protected void logEvent(String tag)
    {
        EventTracker.onEvent(context, "", tag);
    }

    public void initListeners()
    {
        // Clears every cell locally, redraws the list, shows the empty state and resets the
        // played-before setting to 0. No server request is made here, and nothing happens when the
        // list is missing or already empty.
        if (!CollectionUtils.isEmpty(cellRefs) && listView != null)
        {
            cellRefs.clear();
            updateListView();
            listView.showNoData(2);
            AppSettings.getInstance().isUserPlayVideoBefore.setValue(Integer.valueOf(0));
        }
    }

    void deleteCell(CellRef cell, boolean animate)
    {
        if (cell != null)
        {
            // The row animation and the server delete start together. The local list changes only
            // when the animation ends, never when the server replies. The callback is wrapped by
            // WeakProxyFactory, and animate only decides whether a server failure shows a toast.
            animateRemoveItem(cell);
            HistoryDeleter.deleteHistory(cell.getId(), false, WeakProxyFactory.createWeakProxy(new DeleteResultCallback2(this, animate)));
        }
    }
    
    private void animateRemoveItem(CellRef cell)
    {
        int position;
        int firstVisiblePosition;
        int lastVisiblePosition;
        if (cell != null && adapter != null && cellRefs != null)
        {
            // The cell's index plus the header count gives the list position, and subtracting the
            // first visible position gives the child index. For example, index 4 with one header
            // and first visible position 2 gives child 3.
            position = cellRefs.indexOf(cell) + listView.getHeaderViewsCount();
            firstVisiblePosition = listView.getFirstVisiblePosition();
            lastVisiblePosition = listView.getLastVisiblePosition();
            // Off-screen rows return without animating, so their cells stay in cellRefs because
            // only the end listener removes them.
            if (position < 0 || position < firstVisiblePosition || position > lastVisiblePosition)
                return;
            position -= firstVisiblePosition;
            if (position < 0 || position >= listView.getChildCount())
                return;
            final View itemView = listView.getChildAt(position);
            ObjectAnimator objectanimator = ObjectAnimator.ofFloat(itemView, "alpha", new float[] {
                1.0F, 0.0F
            }).setDuration(150L);
            // Height shrinks from the row's current height to 1, applied to the view by the height
            // update listener.
            ValueAnimator valueanimator = ValueAnimator.ofInt(new int[] {
                itemView.getHeight(), 1
            }).setDuration(200L);
            valueanimator.addUpdateListener(new AnimationHelper.HeightUpdateListener(itemView));
            AnimatorSet animatorset = new AnimatorSet();
            // The fade (150 ms) runs first and the height collapse (200 ms) starts only after it,
            // 350 ms in total.
            animatorset.play(valueanimator).after(objectanimator);
            // The end listener removes the cell and then hands off to animationListener, which
            // redraws the list.
            animatorset.addListener(new DeleteAnimatorListener(this, itemView, animationListener, itemView, cell));
            animatorset.setInterpolator(new LinearInterpolator());
            animatorset.start();
        }
    }
    
    // Schedules removal of the first cell whose article has been deleted.
    private boolean initAdapter()
    {
        // Returns true as soon as one deleted cell is found, so any further deleted cells wait for
        // a later resume. The delete runs 300 ms later on the main handler with the failure toast
        // off.
        if (cellRefs != null)
        {
            Iterator<CellRef> iterator = cellRefs.iterator();
            while (iterator.hasNext())
            {
                CellRef cell = iterator.next();
                if (cell != null && cell.article != null && cell.article.mDeleted)
                {
                    BaseApplication.getMainHandler().postDelayed(new DelayedDeleteTask(this, cell), 300L);
                    return true;
                }
            }
            return false;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onCellAction(CellRef cell)
    {
        // An empty or missing list ignores the action.
        if (cellRefs == null || cellRefs.isEmpty()) {
            return;
        } else
        {
            // When offline, only a toast is shown and nothing is deleted.
            if (!LoginHelper.isNetworkAvailable())
            {
                ToastUtils.showToast(context, context.getString(R.string.network_unavailable));
            } else
            {
                JSONObject json = new JSONObject();
                try
                {
                    json.put("delete_type", "video_history_edit");
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                EventTracker.onEventWithExtra(context, "video_history", "delete", cell.getId(), 0L, json);
                // Logs the delete with the video_history_edit source, then deletes with the
                // failure toast enabled.
                deleteCell(cell, true);
                return;
            }
        }
    }

    @Override
    public void onItemAction(int position, View view)
    {
        // Taps that ClickUtils rejects are ignored, as are items that are not CellRef.
        if(ClickUtils.isValidClick() && adapter != null)
        {
            Object item = adapter.getItem(position);
            if(item instanceof CellRef)
            {
                CellRef cell = (CellRef) item;
                openDetail(position, cell, view);
            }
        }
    }

    private void openDetail(int position, CellRef cell, View view)
    {
        if(cellRefs == null || cellRefs.isEmpty()) return;
        FragmentActivity activity = getActivity();
        // The position is checked against cellRefs, so it is treated as an index into that list.
        if(activity == null || cell == null || position < 0 || position >= cellRefs.size()) return;
        logEvent("detail");
        queryState.offset = position;
        queryState.cellRefs = cellRefs;
        // Saves the list and the clicked offset to the feed cache under list type 6, the same
        // value the general detail intent carries.
        FeedCacheManager.getInstance().saveState(queryState, 6, null);
        // These mark the open so that onResume skips its reload and onActivityResult can check the
        // result.
        openState = 1;
        openedCell = cellRefs.get(position);
        
        detailOpened = true;
        String groupId = null;
        String group_source = null;
        boolean isShortVideo = false;
        // Only an article whose open URL host is shortvideo takes the short-video path; its group
        // id and source are read from that URL's query.
        if(cell.isArticle() && cell.article != null && !TextUtils.isEmpty(cell.article.mOpenUrl))
        {
            Uri uri = Uri.parse(cell.article.mOpenUrl);
            groupId = UriParamUtils.getStringQueryParamDefault(uri, "group_id");
            group_source = UriParamUtils.getStringQueryParamDefault(uri, "group_source");
            isShortVideo = "shortvideo".equals(uri.getHost());
        }
        if(isShortVideo) {
            // Builds a new open URL that tags the visit with the video_history category and the
            // click_video_history entry point.
            String url = "sslocal://shortvideo?group_id=" + groupId
                    + "&category_name=video_history&enter_from=click_video_history&group_source=" + group_source;
            Bundle extras = new Bundle();
            extras.putString("open_url", url);
            VideoModuleService videoModuleService = ModuleContainer.getService(VideoModuleService.class);
            Intent intent = videoModuleService.createVideoDetailIntent(context, extras);
            AvatarOpener.openWithTransition(activity, intent, null, "video_detail_cover", "fresco_url_placeholder", 110);
        } else {
            Intent intent = new Intent();
            intent.putExtra("tag", categoryTag);
            intent.putExtra("list_type", 6);
            intent.putExtra("view_comments", false);
            intent.putExtra("history_click_source", "history_tab");
            intent.putExtra("show_write_comment_dialog", false);
            intent.putExtra("category", "video_history");
            // Sets the host's exitLogSkipped flag before leaving for a general detail page.
            if(activity instanceof PlayHistoryActivity)
                ((PlayHistoryActivity)activity).exitLogSkipped = true;
            DetailRouter detailRouter = ModuleContainer.getService(DetailRouter.class);
            Intent cellDetailIntent = detailRouter.createDetailIntent(activity, intent.getExtras());
            AvatarOpener.openWithTransition(activity, cellDetailIntent, null, "video_detail_cover", "fresco_url_placeholder", 110);
        }
        
    }
}
