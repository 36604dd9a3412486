/*
 * Shows the user's video list, merging server pages with local upload cells kept at the top.
 * onActivityCreated seeds uploadRefs from the upload service and registers on the message bus.
 * onResume calls requestData when the last active time or login state changed. After each query
 * result and each upload bus event, uploadRefs is prepended to cellRefs and deduped by task id,
 * and prepareState drops deleted articles and picks the empty view. Tapping an item opens the
 * detail page with request code 110 and sets detailOpened, so the next onResume skips its reload
 * and onActivityResult can drop the clicked entry.
 */
package com.alvabex.feature.mine.upload;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.monitor.PageLaunchMonitor;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.mine.mytab.MineTabListFragment;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.user.account.PerfectInfoTipsView;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.utils.DateHeaderUtils;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.bus.model.VideoUploadModel;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.feed.ArticleFeedActionHandler;
import com.ss.android.module.feed.datawork.ArticleQueryObj;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.feed.ui.LoadStatusTracer;
import com.ss.android.module.ugc.UploadServiceProxy;
import com.ss.android.newmedia.util.ArrayUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Works on the inherited cellRefs, adapter, listView, queryState, isFirstPage and pageIndex.
 * uploadRefs is a separate list of upload cells that is moved back to the head of cellRefs after
 * every load and every upload event.
 */
public class UgcUploadListFragment extends MineTabListFragment implements ItemActionListener {

    /**
     * Set true in onResume and false in onPause. onActivityResult reads it to tell that it runs
     * while the fragment is still paused after returning from detail.
     */
    public boolean isResumed;
    protected String category;
    /**
     * Login state at the last refresh; onResume compares it with the current state to decide
     * whether to reload.
     */
    protected boolean wasLoggedIn = false;
    protected ActionDispatcher actionManager;
    protected AppData articleSettings;
    protected ActionDispatcher feedDataManager;
    /**
     * Last active time used by the previous refresh; when AppData reports a different value on
     * resume, a new first-page request is made.
     */
    protected long lastRefreshTime = -1;
    protected SpipeData accountManager;

    /**
     * Set to 1 once openVideoDetail launches the detail page, and reset to 0 at the end of every
     * onResume.
     */
    private int detailOpened;
    /**
     * Last method passed to reportCategoryRefresh; reportLoadStatus adds it as refresh_type.
     */
    private String refreshMethod;
    private MineVideoAdapter adapter2;
    private long userId = 0;
    private boolean isOwnerProfile = false;
    /**
     * Cells built from upload tasks and bus events. They are kept apart so they survive every
     * server reload, and entries are matched by model.taskId.
     */
    private List < CellRef > uploadRefs;
    /**
     * Cleared on the first upload event, so the tip header is added at most once per fragment
     * instance.
     */
    private boolean showUploadTip = true;
    View uploadTipView;
    /**
     * Built once and given to the no-network empty view in prepareState.
     */
    private View.OnClickListener retryClickListener = new RetryClickListener(this);
    /**
     * Removed from cellRefs in onActivityResult and cleared in onResume.
     */
    public CellRef lastClickedRef;

    @Override
    protected ItemAdapter createHeaderItem() {
        // Keeps a typed reference to the header adapter that the base class asks for.
        adapter2 = new MineVideoAdapter(context, this);
        return adapter2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing or empty tag falls back to "news".
            category = bundle.getString("tag");
        }
        if (StringUtils.isEmpty(category)) {
            category = "news";
        }
        // Paired with unregister in onDestroyView; while registered, onReceiveUgcUploadData gets
        // VideoUploadEvent posts.
        MessageBus.register(this);
        userId = SpipeData.getInstance().getUserId();
        isOwnerProfile = userId == SpipeData.getInstance().getUserId();
        actionManager = new ActionDispatcher(context);
        isLoading = false;
        accountManager = SpipeData.getInstance();
        wasLoggedIn = accountManager.isLoggedIn();
        articleSettings = AppData.getInstance();
        // uploadRefs must exist before initListeners fills it.
        uploadRefs = new ArrayList <>();
        feedDataManager = new ArticleFeedActionHandler(context);
        initListeners();
    }

    @Override
    public void onDestroyView() {
        MessageBus.unregister(this);
        super.onDestroyView();
    }

    private void initListeners() {
        // Without an activity, no upload cells are seeded.
        if (getActivity() == null)
            return;
        List < VideoUploadModel > uploadTasks = UploadServiceProxy.getInstance().getTasks();
        if (uploadTasks == null || uploadTasks.size() == 0) {
            return;
        }
        if (uploadRefs == null) {
            uploadRefs = new ArrayList <>();
        }
        List < VideoUploadEvent > events = UploadServiceProxy.getInstance().getUploadEvents();
        VideoUploadEvent uploadEvent;
        CellRef cellRef;
        for (VideoUploadModel model : uploadTasks) {
            // Tasks with no cover path or with taskId 0 are ignored, so they never appear as
            // upload cells.
            if (model != null && !StringUtils.isEmpty(model.coverPath) && model.taskId != 0) {
                // A fresh event is built with status -1. It becomes status 2 only when the service
                // lists an event for the same task with status 1 or 2.
                uploadEvent = new VideoUploadEvent(model, -1);
                cellRef = findRefByEvent(uploadRefs, uploadEvent);
                if (isUploadBusy(model, events)) {
                    uploadEvent.status = 2;
                }
                if (cellRef == null) {
                    // Inserting at index 0 reverses task order: tasks A then B end up as B, A.
                    uploadRefs.add(0, CellRef.extractVideoUploadEvent(uploadEvent));
                } else {
                    if (cellRef.article != null) {
                        cellRef.article.mVideoUploadEvent = uploadEvent;
                    }
                }
            }
        }
    }

    /**
     * Linear search comparing each cell's stored upload event task id with the event's. Returns
     * the first match, or null when the event or its model is null.
     */
    private CellRef findRefByEvent(List < CellRef > list, VideoUploadEvent event) {
        if (event == null || event.model == null) {
            return null;
        }
        for (CellRef item : list) {
            if (item.article.mVideoUploadEvent != null && item.article.mVideoUploadEvent.model.taskId == event.model.taskId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Checks the first service event whose model has the same task id and returns true only if its
     * status is 1 or 2. Returns false when there are no events or none match.
     */
    private boolean isUploadBusy(VideoUploadModel model, List < VideoUploadEvent > events) {
        boolean result = false;
        if (events == null || events.size() <= 0) {
            return result;
        }
        for (VideoUploadEvent item : events) {
            if (item != null && item.model != null && item.model.taskId == model.taskId) {
                result = item.status == 2 || item.status == 1;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onItemClick(int position) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the refresh check, so deleted items are pruned and the empty view matches
        // current data.
        prepareState();

        long lastActiveTime = articleSettings.getLastActiveTime();
        if (!(isLoading)) {
            // Reloads from the first page when the app's last active time or login state changed
            // since the last refresh. The resume right after opening a detail page is skipped,
            // which keeps the list as it was.
            if ((lastActiveTime != lastRefreshTime || wasLoggedIn != accountManager.isLoggedIn()) && detailOpened != 1) {
                lastRefreshTime = lastActiveTime;
                isFirstPage = true;
                wasLoggedIn = accountManager.isLoggedIn();
                requestData();
            }
        }
        // Reset after the check, so only the first resume after openVideoDetail is skipped.
        detailOpened = 0;
        lastClickedRef = null;
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the request code that openVideoDetail passes to AvatarOpener.
        if (requestCode == 110) {
            // On return from detail, Android delivers the result before onResume. At that point
            // detailOpened is still 1 and isResumed is still false from onPause, so a result
            // arriving after resume is ignored.
            if (detailOpened == 1 && (!isResumed)) {
                if (adapter != null) {
                    cellRefs.remove(lastClickedRef);
                    // Date headers are recomputed over the shortened list before the adapter is
                    // notified.
                    DateHeaderUtils.insertDateHeaders(cellRefs);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected ArticleQueryObj buildQuery() {
        // The first page sends 0.
        long maxBehotTime = 0;
        if (!isFirstPage) {
            if (!cellRefs.isEmpty()) {
                // Load-more pages continue from the behotTime of the last cell. A positive
                // queryState.minBehotTime replaces it when smaller, or when the last cell has
                // none. Example: last 500 and min 300 give 300; last 0 and min 300 give 300; min 0
                // keeps 500.
                maxBehotTime = cellRefs.get(cellRefs.size() - 1).behotTime;
                if ((queryState.minBehotTime > 0) && (queryState.minBehotTime < maxBehotTime || maxBehotTime <= 0)) {
                    maxBehotTime = queryState.minBehotTime;
                }
            }
            reportCategoryRefresh("load_more");
        }
        // Page size is 20, filtered by the stored userId.
        return new ArticleQueryObj(pageIndex, maxBehotTime, 20, 0L, userId);
    }

    /**
     * Stores refreshMethod for reportLoadStatus and logs category_refresh with category_name pgc.
     * Extra params are appended only when non-empty.
     */
    protected void reportCategoryRefresh(String refreshMethod, String... params) {
        this.refreshMethod = refreshMethod;
        JSONObject result = EventParamsBuilder.build("category_name", "pgc", "refresh_method", refreshMethod);
        if (!ArrayUtils.isArrayEmpty(params)) {
            EventParamsBuilder.append(result, params);
        }
        AppLogger2.onEvent("category_refresh", result);
    }

    @Override
    public void onQueryResult(boolean res, ArticleQueryObj obj) {
        // Results that arrive after the view is gone are dropped before listView is touched.
        if (!isViewCreated()) {
            return;
        }
        super.onQueryResult(res, obj);

        // Upload cells are detached, cleaned of status-0 entries and task id duplicates, then
        // prepended. The whole list is then deduped, so any later cell with the same task id gives
        // way to the upload cell.
        if (uploadRefs != null && uploadRefs.size() > 0) {
            cellRefs.removeAll(uploadRefs);
            // Passing true also deletes status-0 entries from uploadRefs itself, so they are not
            // restored on the next merge.
            dedupeUploadRefs(uploadRefs, true);
            cellRefs.addAll(0, uploadRefs);
            dedupeUploadRefs(cellRefs, true);
        }
        listView.resetState();
        prepareState();

        PageLaunchMonitor.getInstance().onPageFullDrawn("ugc_list");

        reportLoadStatus(res, obj);

    }

    /**
     * The fetch label is refresh for the first page and load_more otherwise. Events are sent only
     * for non-first pages, so the label actually logged is load_more.
     */
    private void reportLoadStatus(boolean res, ArticleQueryObj obj) {
        String fetch = "load_more";

        if (isFirstPage) {
            fetch = "refresh";
        }

        String errorReason;
        JSONObject json = LoadStatusTracer.buildLoadStatus(context, obj);
        json = EventParamsBuilder.append(json, "category_id", "my_video");
        if (!TextUtils.isEmpty(refreshMethod)) {
            json = EventParamsBuilder.append(json, "refresh_type", refreshMethod);
        }
        if (!res) {
            // The failure reason comes from obj.retryCount, and values outside the listed cases
            // log unknown_error. obj.errorCode is sent as the event value.
            switch (obj.retryCount) {
                case 12:
                    errorReason = "no_connection";
                    break;
                case 13:
                    errorReason = "connect_timeout";
                    break;
                case 14:
                    errorReason = "network_timeout";
                    break;
                case 15:
                    errorReason = "network_error";
                    break;
                case 16:
                    errorReason = "server_error";
                    break;
                case 17:
                    errorReason = "api_error";
                    break;
                case 19:
                    errorReason = "service_unavailable";
                    break;
                default:
                    errorReason = "unknown_error";
                    break;
            }
            if (!isFirstPage) {
                EventTracker.logEventWithExtra(getActivity(), "load_status", "category_" + fetch + "_" + errorReason, obj.errorCode, 0, json);
            }
        } else {
            if (!isFirstPage) {
                EventTracker.logEventWithExtra(getActivity(), "load_status", "category_" + fetch + "_" + "done", 0, 0, json);
            }
        }
    }

    @Override
    protected void onDataChanged() {
    }

    @Override
    public void onItemAction(int position, View v) {
        // Rapid repeat taps rejected by ClickUtils, and taps before the adapter exists, are
        // ignored.
        if (!ClickUtils.isValidClick() || adapter == null) {
            return;
        }
        final Object data = adapter.getItem(position);

        if(data instanceof CellRef){
            CellRef cellRef = (CellRef) data;
            // disableAdExprie runs on every tapped cell before any type check.
            cellRef.disableAdExprie();
            // For ad type 3 cells with a valid action ad of action type 1, two tracking events are
            // sent with the ad's log_extra, or an empty string when it is absent. A failed JSON
            // put is swallowed, so the events are still logged.
            if (cellRef.cellType == 0 && cellRef.adType == 3) {
                ActionAd action = cellRef.actionAd;
                if (action != null && action.isValid()) {
                    JSONObject tempJson = new JSONObject();
                    try {
                        String logExtra = TextUtils.isEmpty(action.mLogExtra) ? "" : action.mLogExtra;
                        tempJson.put("log_extra", logExtra);
                    } catch (Exception e) {

                    }
                    if (cellRef.actionAd.mActionType == 1) {
                        EventTracker.logEventWithExtra(context, "feed_call", "detail_show", action.mId, action.mActionType, tempJson);
                        EventTracker.logEventWithExtra(context, "embeded_ad", "show_over", action.mId, action.mActionType, tempJson);
                    }
                }
            }

            // Articles, and cellType -3 cells that have an article, open the video detail; other
            // cells do nothing.
            if (cellRef.isArticle() || (cellRef.cellType == -3 && cellRef.article != null)) {
                if (cellRef.article != null) {
                    openVideoDetail(position, cellRef, v);
                }
                return;
            }
        }
    }

    private void openVideoDetail(int groupPostion, CellRef cellRef, View v) {
        // Every guard here returns before any state changes, so detailOpened stays 0 when nothing
        // is opened.
        if (cellRefs.isEmpty()) {
            return;
        }
        FragmentActivity activity = getActivity();
        // 上传中无法进入详情页
        if (activity == null || cellRef == null || showUploadStatusIfBusy(cellRef)) {
            return;
        }
        if (groupPostion < 0 || groupPostion >= cellRefs.size()) {
            return;
        }
        // The detail page gets the whole list and the tapped offset through FeedCacheManager under
        // list type 11, which matches the list_type extra.
        queryState.offset = groupPostion;
        queryState.cellRefs = cellRefs;
        FeedCacheManager.getInstance().saveState(queryState, 11, null);
        // Makes the next onResume skip its reload, and lets onActivityResult remove the clicked
        // entry.
        detailOpened = 1;
        Intent intent = new Intent();
        intent.putExtra("list_type", 11);
        intent.putExtra("category", "pgc");
        AvatarOpener.openWithTransition(activity,
                ModuleContainer.getService(DetailRouter.class).createDetailIntent(activity, intent.getExtras()),
                null,
                "video_detail_cover", "fresco_url_placeholder", 110);
    }

    /**
     * Returns true and shows a toast when opening must be blocked. Any attached upload event
     * blocks, with the message chosen by status: 0 gives the check text, -1, 3 and 6 give the
     * failure text, and other values give the uploading text. Without an event, only
     * mUgcUploadStatus 1 blocks.
     */
    private boolean showUploadStatusIfBusy(CellRef cellRef) {
        boolean busy = false;
        String msg;
        if (cellRef.article.mVideoUploadEvent != null) {
            switch (cellRef.article.mVideoUploadEvent.status) {
                case 0:
                    msg = getResources().getString(R.string.ugc_uploading_check);
                    break;
                case 1:
                case 2:
                case 4:
                    msg = getResources().getString(R.string.ugc_uploading);
                    break;
                case -1:
                case 3:
                case 6:
                    msg = getResources().getString(R.string.ugc_uploading_fail);
                    break;
                default:
                    msg = getResources().getString(R.string.ugc_uploading);
                    break;
            }
            ToastUtils.showToast(context, msg);
            busy = true;
        } else {
            if (cellRef.article.mUgcUploadStatus != 0
                    && cellRef.article.mUgcUploadStatus != 2) {
                if (cellRef.article.mUgcUploadStatus == 1) {
                    msg = getResources().getString(R.string.ugc_uploading_check);
                    ToastUtils.showToast(context, msg);
                    busy = true;
                }
            }
        }
        return busy;
    }

    /**
     * Message bus subscriber: each upload event updates uploadRefs and merges them back into the
     * head of cellRefs.
     */
    @Subscriber
    public void onReceiveUgcUploadData(VideoUploadEvent event) {
        if (event == null && !isViewCreated()) {
            return;
        }
        if (uploadRefs == null) {
            uploadRefs = new ArrayList <>();
        }
        CellRef cellRef = findRefByEvent(uploadRefs, event);
        // Status 3 marks a known cell deleted and drops it from uploadRefs. The cell is still
        // updated below, since cellRef stays non-null.
        if (event.status == 3 && cellRef != null && cellRef.article != null) {
            cellRef.article.mDeleted = true;
            uploadRefs.remove(cellRef);
        }
        if (cellRef == null) {
            //要在uploadRefs中创建对应于这个task的数据
            if (event.status == 4 || event.status == 2 || event.status == 1) {
                uploadRefs.add(0, CellRef.extractVideoUploadEvent(event));
            }
        } else {
            if (cellRef.article != null) {
                // A stored event with any status other than 0 is replaced by the new event. A
                // stored status-0 event stays; when the new event is also status 0, its non-empty
                // extraJson is copied into the stored model.
                if (cellRef.article.mVideoUploadEvent.status != 0) {
                    cellRef.article.mVideoUploadEvent = event;
                }
                if (event.status == 0 && event.model != null && !StringUtils.isEmpty(event.model.extraJson)) {
                    cellRef.article.mVideoUploadEvent.model.extraJson = event.model.extraJson;
                }
            }
        }
        // Status -1 or 6 logs a failure display event each time such an event arrives.
        if (event.status == -1 || event.status == 6) {
            EventTracker.logEvent(context, "my_video_upload_fail", "show");
        }
        // Passing false keeps status-0 cells; only task id duplicates are removed before the
        // merge.
        dedupeUploadRefs(uploadRefs, false);
        cellRefs.removeAll(uploadRefs);
        cellRefs.addAll(0, uploadRefs);
        // Headers are recomputed after the upload cells move to the top.
        DateHeaderUtils.insertDateHeaders(cellRefs);
        prepareState();
        if (showUploadTip) {
            showUploadTip = false;
            // The header is added only when a tip view is returned and the list view exists.
            uploadTipView = PerfectInfoTipsView.showTips(getActivity(), null, 2);
            if (uploadTipView != null && listView != null) {
                listView.addHeaderView(uploadTipView);
            }
        }
    }

    /**
     * Removes in place, through the iterator, each cellType -3 cell with an upload event whose
     * task id already appeared earlier, keeping the first. Example: task ids 5, 8, 5 leave 5, 8.
     * With dedupeWaitUploaded set, it also drops such cells whose status is 0; other cells are
     * untouched.
     */
    private void dedupeUploadRefs(List < CellRef > list, boolean dedupeWaitUploaded) {
        if (list == null || list.size() == 0) {
            return;
        }
        Set < Long > uploads = new HashSet < >();
        for (Iterator < CellRef > it = list.iterator(); it.hasNext(); ) {
            CellRef item = it.next();
            if (item != null && item.article.mVideoUploadEvent != null && item.cellType == -3) {
                if (dedupeWaitUploaded && item.article.mVideoUploadEvent.status == 0) {
                    it.remove();
                    continue;
                }
                if (uploads.contains(item.article.mVideoUploadEvent.model.taskId)) {
                    it.remove();
                } else {
                    uploads.add(item.article.mVideoUploadEvent.model.taskId);
                }
            }
        }
    }

    /**
     * Prunes deleted plain article cells, refreshes the adapter and list state, then picks the
     * empty view. No data while offline shows a retry button wired to retryClickListener. No data
     * while online shows the no-history image, with text chosen by isOwnerProfile. Otherwise the
     * empty view is hidden.
     */
    public void prepareState() {
        if (getCellRefs() != null) {
            Iterator < CellRef > iterator = getCellRefs().iterator();
            while (iterator.hasNext()) {
                CellRef cellRef = iterator.next();
                // Only cellType 0 articles are removed here; cells of other types, including -3,
                // stay even when flagged deleted.
                if (cellRef != null && cellRef.cellType == 0 && cellRef.isArticle() && cellRef.article != null &&
                        cellRef.article.mDeleted) {
                    iterator.remove();
                }
            }
            onDataChanged();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView.resetState();

            if (CollectionUtils.isEmpty(getCellRefs()) && !LoginHelper.isNetworkAvailable()) {
                NoDataViewFactory.ButtonOption btnConfig = NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonAction(getString(R.string.click_to_retry), retryClickListener));
                NoDataViewFactory.ImgOption imgConfig = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0);
                NoDataViewFactory.TextOption tipConfig = NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip));
                NoDataView ndv = new NoDataView(context);
                ndv.setOptions(btnConfig, imgConfig, tipConfig);
                listView.setNoDataView(ndv);
            } else if (CollectionUtils.isEmpty(getCellRefs()) && LoginHelper.isNetworkAvailable()) {
                NoDataViewFactory.ImgOption imgConfig = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_HISTORY, 0);
                NoDataViewFactory.TextOption tipConfig = NoDataViewFactory.TextOption.build(getString(isOwnerProfile ? R.string.video_no_data_tips : R.string.no_video));
                NoDataView ndv = new NoDataView(context);
                ndv.setOptions(null, imgConfig, tipConfig);
                listView.setNoDataView(ndv);
            } else {
                listView.hideNoData();
            }
        }
    }

}
