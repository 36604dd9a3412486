/*
 * Shows the cached offline videos with a storage bar, a header for running downloads and a
 * save-to-camera bar. onCreateView builds the views and adapter, and each onResume reloads the
 * list through CacheListCallback and refreshes the header. The package's listener classes call
 * back into the package-private fields and methods here. The header follows one task at a time:
 * updateHeaderState picks it by state, and showDownloadState stores it in pendingItem and
 * registers downloadListener for it. Deletions go through deleteItem, which animates the row;
 * DeleteAnimatorListener2 then removes the item from items.
 */
package com.ss.android.offline.offline;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.api.NetworkChangeListener;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.flow.MobileFlowManager;
import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.SpaceItemDecoration;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.offline.cache.OfflineListener;
import com.ss.android.offline.cache.OfflineManager;
import com.ss.android.offline.cache.VideoDownloadController;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OfflineFragment2 extends BaseFragment implements NetworkChangeListener {
    /**
     * List positions include header views, so item indexes are offset by getHeaderViewsCount().
     */
    ExtendRecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView allSizeText;
    private View rootView;
    /**
     * Stays null when no download task existed at view creation; showDownloadState and
     * updateHeaderState then leave the header alone.
     */
    View headerView;
    TextView countText;
    private TextView titleText;
    TextView progressText;
    private NoDataView noDataView;
    private SpaceItemDecoration itemDecoration;
    private RecyclerView.AdapterDataObserver dataObserver;
    OfflineAdapter2 adapter;
    /**
     * CacheListCallback replaces this list with the queried one and hands that same list to the
     * adapter. Code holding the old instance must not assume it is still current.
     */
    List<OfflineVideoInfo> items;
    private long availableSize; // available size
    private long cacheSize; // cache size
    /**
     * Each value's task holds the OfflineVideoInfo whose state decides what the header shows.
     */
    Map<String, VideoDownloadController> cacheTasks;// download tasks
    AppSettingsService config;
    private ImageView closeImage;
    View saveCameraLayout;
    TextView saveButton;
    LoadingFlashView loadingView;
    /**
     * The download the header currently shows, set by showDownloadState and added to items by
     * DownloadProgressListener on completion.
     */
    OfflineVideoInfo pendingItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        recyclerView = (ExtendRecyclerView) rootView.findViewById(R.id.listview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.all_size_progress);
        allSizeText = (TextView) rootView.findViewById(R.id.all_size_progress_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        noDataView = (NoDataView) rootView.findViewById(R.id.no_data_view);
        loadingView = (LoadingFlashView) rootView.findViewById(R.id.empty_load_view);
        saveCameraLayout = rootView.findViewById(R.id.offline_save_camera_layout);
        saveButton = (TextView) rootView.findViewById(R.id.save_tv);
        closeImage = (ImageView) rootView.findViewById(R.id.close_img);

        // Must run before the header check because cacheTasks and config are read right below.
        initData();
        itemDecoration = new HeaderSpacingDecoration(this, 0, 0, 0, 0);
        // The header exists only if tasks exist now. Tasks started later get no header until the
        // view is created again.
        if (cacheTasks.size() > 0) {
            headerView = inflater.inflate(getHeaderLayoutRes(), null);
            recyclerView.addHeaderView(headerView);

            progressText = (TextView) headerView.findViewById(R.id.progress_tv);
            progressText.setText(getString(config.isDownloadMode() ? R.string.download_cache_progress : R.string.offline_cache_progress));
            countText = (TextView) headerView.findViewById(R.id.num);
            titleText = (TextView) headerView.findViewById(R.id.title);
            headerView.setOnClickListener(new OpenOffliningListener(this));
            // The decoration built just above is replaced by a TopOffsetDecoration giving the
            // first item 6 dp of top space.
            resetHeaderDecoration(6);
        }

        dataObserver = new DataChangeObserver2(this);

        items = new ArrayList<>();
        adapter = new OfflineAdapter2(getContext(), items, new ItemClickListener2(this));
        // DataChangeObserver2 then updates edit state and the empty view on every
        // notifyDataSetChanged.
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.setAdapter(adapter);

        // The save bar shows only when the feature flag is
        // on, and its button mirrors the stored videoIsSaveCamera flag. This initial call also
        // logs a switch event.
        if (AppSettings.getInstance().openSaveCameraFeature.isEnabled()) {
            if (AppSettings.getInstance().videoIsSaveCamera.isEnabled()) {
                saveButton.setSelected(true);
                updateSaveCameraState(true);
            } else {
                saveButton.setSelected(false);
                updateSaveCameraState(false);
            }
            UIUtils.setViewVisibility(saveCameraLayout, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(saveCameraLayout, View.GONE);
        }

        // Also registers this fragment with LoginHelper; onDestroy undoes that.
        bindListeners();
        return rootView;
    }

    /**
     * Saves items not yet marked is_save_camera to the camera through an InvalidCacheCleaner.
     */
    final void cleanInvalidCache() {
        new InvalidCacheCleaner(this).start();
    }

    private void initData() {
        cacheTasks = OfflineManager.getInstance().getDownloadTasks();
        config = ModuleContainer.getService(AppSettingsService.class);
    }

    /**
     * Logs a download_switch event on every call, including the initial one from onCreateView. It
     * then sets the label, using the dimmer material_white_70 color when enabled.
     */
    void updateSaveCameraState(boolean enabled) {
        AppLogger2.onEvent("download_switch", EventParamsBuilder.build("section", "cache", "status", enabled ? "on" : "off"));
        if (enabled) {
            saveButton.setText(getString(R.string.no_syn_text));
            saveButton.setTextColor(getResources().getColor(R.color.material_white_70));
        } else {
            saveButton.setText(getString(R.string.syn_text));
            saveButton.setTextColor(getResources().getColor(R.color.material_white));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStorageInfo();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnim();
        OfflineManager.getInstance().queryCachedVideos(new CacheListCallback(this));
        // Keeps the header and empty-view code from reading a null list.
        if (items == null) {
            items = new ArrayList<>();
        }
        updateHeaderState();
    }

    /**
     * Shows the no-data view only when attached and there are neither download tasks nor cached
     * items; otherwise it leaves the view unchanged.
     */
    public void showEmptyView() {
        if (getContext() == null || cacheTasks.size() > 0 || items.size() > 0) {
            return;
        }
        noDataView.setTextOption(NoDataViewFactory.TextOption.build(getContext().getString(R.string.offline_no_data)));
        noDataView.setImgOption(NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_HISTORY));
        noDataView.setButtonOption(null);
        noDataView.setVisibility(View.VISIBLE);
    }

    private int getLayoutRes() {
        return R.layout.offline_fragment;
    }

    private int getHeaderLayoutRes() {
        return R.layout.offline_fragment_header;
    }

    /**
     * Chooses among four labels: download or offline mode, crossed with whether MobileFlowManager
     * reports used flow. For example, offline mode with used flow gives
     * free_offline_state_downloading.
     */
    int getDownloadingStateText() {
        return config.isDownloadMode() ? MobileFlowManager.getInstance().hasFlowUsed() ? R.string.free_download_state_downloading : R.string.download_state_downloading : MobileFlowManager.getInstance().hasFlowUsed() ? R.string.free_offline_state_downloading : R.string.offline_state_downloading;
    }

    /**
     * Recomputes free space and cache folder size, shows them as megabytes and gigabytes, and sets
     * the bar to the cache's share of their sum.
     */
    void updateStorageInfo() {
        if (getContext() != null) {
            availableSize = EnvironmentUtils.getAvailableSize();
            cacheSize = FileUtils2.calculateSizeByPath(OfflineManager.getInstance().cachePath);
            allSizeText.setText(String.format(getString(config.isDownloadMode() ? R.string.download_all_size_ratio : R.string.offline_all_size_ratio), Float.valueOf(FileSizeUtil.toMegabytes(cacheSize)), Float.valueOf(FileSizeUtil.toGigabytes(availableSize))));
            // A zero sum would divide by zero, so the bar goes to 0.
            if (availableSize + cacheSize == 0) {
                progressBar.setProgress(0);
            } else {
                // Multiplying before dividing keeps integer precision. A cache of 300 with 900
                // free gives 300*100/1200 = 25.
                progressBar.setProgress((int) (cacheSize * 100 / (availableSize + cacheSize)));
            }
        }
    }

    /**
     * Removing the old decoration first keeps top offsets from stacking on repeated calls.
     */
    private void resetHeaderDecoration(int offset) {
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = new TopOffsetDecoration(this, 0, 0, 0, 0, offset);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Picks the header's task by priority. A task in state 1 is shown as downloading; otherwise
     * one in state 2 or 7 is shown as stopped; otherwise one in state 6 is shown as error. With
     * none of these the header is removed. Among several tasks in the same state, the map's
     * iteration order decides.
     */
    public void updateHeaderState() {
        try {
            if (headerView == null) {
                resetHeaderDecoration(6);
                return;
            } else {
                Map<String, VideoDownloadController> tasks = this.cacheTasks;

                // set header view status
                // first show downloading
                for (Iterator<String> iterator = tasks.keySet().iterator(); iterator.hasNext(); ) {
                    OfflineVideoInfo item = tasks.get(iterator.next()).task;
                    if (item.state == 1) {
                        showDownloadState(item, 1);
                        return;
                    }
                }

                for (String key : tasks.keySet()) {
                    OfflineVideoInfo item = tasks.get(key).task;
                    if (item.state == 2 || item.state == 7) {
                        showDownloadState(item, 2);
                        return;
                    }
                }
                for (String key : tasks.keySet()) {
                    OfflineVideoInfo item = tasks.get(key).task;
                    if (item.state == 6) {
                        showDownloadState(item, 3);
                        return;
                    }
                }
                resetHeaderDecoration(6);
                // Only the view leaves the list; the headerView reference is kept.
                recyclerView.removeHeaderView(headerView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Makes item the header's subject by storing it as pendingItem and routing its download events
     * to downloadListener. It then writes the title, a status label with the task count, and the
     * percentage. Display state 1 is downloading, 2 is stopped and 3 is error; other values update
     * only the title.
     */
    public void showDownloadState(OfflineVideoInfo item, int state) {
        if (headerView == null || cacheTasks == null || cacheTasks.size() <= 0) {
            return;
        }
        pendingItem = item;
        // Registration happens even when detached; DownloadProgressListener checks the context
        // itself before touching views.
        OfflineManager.getInstance().setDownloadListener(pendingItem.videoId, downloadListener);
        titleText.setText(pendingItem.title);
        if (getContext() == null) {
            return;
        }
        switch (state) {
            case 1: // downloading
                countText.setText(getString(getDownloadingStateText()) + " " + cacheTasks.size());
                long downloadedLength = FileUtils2.calculateSizeByPath(OfflineManager.getInstance().cachePath + item.videoId);
                updateProgressText(downloadedLength, item.size);
                return;
            case 2: // stopped
                countText.setText(getString(R.string.offline_state_stop) + " " + cacheTasks.size());
                long pauseLength = FileUtils2.calculateSizeByPath(OfflineManager.getInstance().cachePath + item.videoId);
                updateProgressText(pauseLength, item.size);
                return;
            case 3: // error
                countText.setText(getString(R.string.offline_state_error) + " " + cacheTasks.size());
                long failedLength = FileUtils2.calculateSizeByPath(OfflineManager.getInstance().cachePath + item.videoId);
                updateProgressText(failedLength, item.size);
                return;
            default:
                break;
        }
    }

    /**
     * Integer percentage: 45 done of 200 gives 4500/200 = 22. A total of 0 shows 0 instead of
     * dividing by zero.
     */
    private void updateProgressText(long completeSize, long totalSize) {
        if (progressText == null) {
            return;
        }

        int percent = totalSize != 0 ? (int) ((completeSize * 100) / totalSize) : 0;
        progressText.setText(getString(config.isDownloadMode() ? R.string.download_detail_had_cache_video : R.string.offline_detail_had_cache_video) + percent + "%");
    }

    private void bindListeners() {
        adapter.setOnItemLongClickListener(new ItemLongClickListener3(this));
        closeImage.setOnClickListener(new CloseClickListener(this));
        saveButton.setOnClickListener(new SaveCameraClickListener(this));
        LoginHelper.register(this);
    }

    /**
     * Shows a one-entry delete menu whose choice runs DeleteConfirmListener2 with the same item
     * and position. position indexes items directly, with no header offset subtracted.
     */
    protected void showItemMenu(int position) {
        if (!isViewCreated()) {
            return;
        }

        EventTracker.onEvent(getContext(), "long_click_toast", "video_cache");
        AlertDialogBuilder builder = DialogFactory.createDialogBuilder(getContext());
        final OfflineVideoInfo item = items.get(position);
        if (getContext() != null) {
            builder.setItems(new String[]{getContext().getString(R.string.dongtai_pop_delete)}, new DeleteConfirmListener2(this, item, position));
            builder.setCancelable(true);
            builder.show();
        }
    }

    /**
     * The video is deleted through OfflineManager. On success the row animates out and is removed
     * from items when the animation ends; on failure a toast is shown. Storage info is refreshed
     * in both cases.
     */
    void deleteItem(int position, OfflineVideoInfo item, boolean z) {
        if (item == null || getContext() == null) {
            return;
        }
        if (OfflineManager.getInstance().deleteVideo(item.videoId)) { // delete this item
            playRemoveAnimation(item, position);
        } else {
            if (getContext() == null) {
                return;
            }
            ToastUtils.showToast(getContext(), getContext().getString(R.string.delete_fail));
        }
        updateStorageInfo();
    }

    /**
     * Finds the on-screen child for an items index. List position is header count plus index, and
     * child index is that minus the first visible position. With one header, index 4 and first
     * visible 2, that gives child 3.
     */
    private void playRemoveAnimation(OfflineVideoInfo item, int position) {
        if (item == null) {
            return;
        }

        int listPosition = recyclerView.getHeaderViewsCount() + position;
        int firstVisiblePosition = recyclerView.getFirstVisiblePosition();
        int lastVisiblePosition = recyclerView.getLastVisiblePosition();
        // When the row is not visible, no animation starts, so nothing removes the item from items
        // here.
        if (listPosition < 0 || listPosition < firstVisiblePosition || listPosition > lastVisiblePosition) {
            return;
        }

        int childIndex = listPosition - firstVisiblePosition;
        if (childIndex < 0 || childIndex >= recyclerView.getChildCount()) {
            return;
        }
        View itemView = recyclerView.getChildAt(childIndex);

        // The row fades out over 150 ms and then its height shrinks to 1 over 200 ms;
        // DeleteAnimatorListener2 runs when the set ends.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(itemView, "alpha", 1.0f, 0f).setDuration(150L);
        ValueAnimator height = ValueAnimator.ofInt(itemView.getHeight(), 1).setDuration(200L);
        height.addUpdateListener(new AnimationHelper.HeightUpdateListener(itemView));
        AnimatorSet set = new AnimatorSet();
        set.play(height).after(alpha);
        set.addListener(new DeleteAnimatorListener2(this, itemView, null, itemView, item));
        set.setInterpolator(new LinearInterpolator());
        set.start();
    }

    /**
     * Edit mode lives on the adapter; a full refresh redraws every row in the new mode.
     */
    public void setEditMode(boolean editMode) {
        adapter.editMode = editMode;
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks OfflineManager to delete every cached video without checking each result, then empties
     * the list. The refresh lets DataChangeObserver2 update edit state and the empty view.
     */
    public void clearAll() {
        for (OfflineVideoInfo item : items) {
            OfflineManager.getInstance().deleteVideo(item.videoId);
        }
        items.clear();
        updateStorageInfo();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNetworkChanged(NetworkUtils.NetworkType type) {
        if (!isViewCreated() || !LoginHelper.isEnabled() || countText == null || cacheTasks == null) {
            return;
        }
        int stringRes = R.string.download_state_downloading;
        if (config == null || !config.isDownloadMode()) {
            stringRes = R.string.offline_state_downloading;
        }

        countText.setText(getString(stringRes) + " " + cacheTasks.size());
    }

    /**
     * One instance serves every task showDownloadState registers. It always works on the
     * fragment's current pendingItem.
     */
    private OfflineListener downloadListener = new DownloadProgressListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginHelper.unregister(this);
    }
}
