/*
 * Shows cached offline videos in a list together with how much storage they use. onCreateView
 * builds the list from the offline manager's download tasks and wires up delete by button, delete
 * by long press and a data observer. The same items list object is passed to the adapter and
 * changed by the delete listeners and deleteAll. Single deletions go through removeItem, which
 * deletes the video through the manager and animates the row away, and DeleteAnimatorListener then
 * drops the item from items. Size text and progress are refreshed after each deletion.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.module.container.ModuleContainer;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.offline.cache.OfflineManager;
import com.ss.android.offline.cache.VideoDownloadController;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfflineFragment extends BaseFragment {
    OfflineAdapter adapter;
    ExtendRecyclerView listView;
    /**
     * Changed by DeleteAnimatorListener and deleteAll; DataChangeObserver reads its size.
     */
    List<OfflineVideoInfo> items;
    /**
     * Download tasks keyed by string as returned by the manager; each controller's task fills
     * items.
     */
    private Map<String, VideoDownloadController> offlineItems;

    /**
     * Bytes used by the download directory.
     */
    private long cacheSize;
    /**
     * Free bytes reported by the storage utility.
     */
    private long availableSize;
    private TextView sizeText;
    private ProgressBar sizeProgress;
    private NoDataView noDataView;
    /**
     * Set by refreshSizeInfo and read for wording in updateEmptyView, so refreshSizeInfo must run
     * first.
     */
    AppSettingsService user;
    private RecyclerView.AdapterDataObserver dataObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        listView = (ExtendRecyclerView) view.findViewById(R.id.listview);
        if(getContext() != null) {
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        sizeProgress = (ProgressBar) view.findViewById(R.id.all_size_progress);
        sizeText = (TextView) view.findViewById(R.id.all_size_progress_text);
        // Runs before the items and adapter are set up, which also loads user for later wording
        // choices.
        refreshSizeInfo();
        loadItems();
        if(getContext() != null) {
            // DeleteItemListener is handed to the adapter as its item listener and removes the
            // item at the given position.
            adapter = new OfflineAdapter(getContext(), items, new DeleteItemListener(this));
        }
        listView.setAdapter(adapter);
        setLongClickListener();
        noDataView = (NoDataView) view.findViewById(R.id.no_data_view);
        // Zero insets except a bottom inset of 2 on every row, plus the 16dp top gap on the first
        // item row.
        listView.addItemDecoration(new ItemSpacingDecoration(this, 0, 0, 0, 2));
        dataObserver = new DataChangeObserver(this);
        // From here on, each data change updates the activity's edit state and possibly the empty
        // view.
        adapter.registerAdapterDataObserver(dataObserver);
        return view;
    }

    /**
     * Rebuilds items as a new list from each download controller's task, in the map's iteration
     * order.
     */
    private void loadItems() {
        offlineItems = OfflineManager.getInstance().getDownloadTasks();
        items = new ArrayList<>();
        for(String key : offlineItems.keySet()) {
            items.add(offlineItems.get(key).task);
        }
    }

    public void updateEmptyView() {
        if(getContext() == null) {
            return;
        }
        // The empty view is shown only when both the task map and the list are empty; it is never
        // hidden here.
        if (offlineItems.size() <= 0 && items.size() <= 0) {
            noDataView.setTextOption(NoDataViewFactory.TextOption.build(
                    getContext().getString(
                            user.useDownloadWording() ? R.string.download_no_cache_now : R.string.offline_no_cache_now)));
            noDataView.setImgOption(NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_HISTORY));
            noDataView.setButtonOption(null);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private int getLayoutId() {
        return R.layout.offline_fragment;
    }

    /**
     * Reloads free and used storage and updates the text and the progress bar. The ratio string
     * receives used space in megabytes and free space in gigabytes.
     */
    private void refreshSizeInfo() {
        if(getContext() == null) {
            return;
        }
        user = ModuleContainer.getService(AppSettingsService.class);
        availableSize = EnvironmentUtils.getAvailableSize();
        cacheSize = FileUtils2.calculateSizeByPath(OfflineManager.getInstance().downloadPath);
        sizeText.setText(String.format(getString(
                user.useDownloadWording()?R.string.download_all_size_ratio:R.string.offline_all_size_ratio),
                FileSizeUtil.toMegabytes(cacheSize), FileSizeUtil.toGigabytes(availableSize)));
        // Guards the division below when both sizes are 0.
        if(availableSize + cacheSize == 0) {
            sizeProgress.setProgress(0);
        } else {
            // Used space as a percentage of used plus free, computed in long before the int cast;
            // 1 GB used with 3 GB free gives 25.
            sizeProgress.setProgress((int)(cacheSize * 100 / (availableSize + cacheSize)));
        }
    }

    private void setLongClickListener() {
        adapter.setOnItemLongClickListener(new ItemLongClickListener2(this));
    }

    /**
     * Logs the long-click event and offers a one-entry list whose choice deletes the item. The
     * item and position are captured now, so the dialog acts on the row that was long-pressed.
     */
    protected void showDeleteDialog(final int position) {
        if(isViewCreated() && getContext() != null) {
            EventTracker.onEvent(getContext(), "long_click_toast", "video_cache");
            final AlertDialogBuilder builder = DialogFactory.createDialogBuilder(getContext());
            final OfflineVideoInfo item = items.get(position);
            builder.setItems(new String[]{getContext().getString(R.string.dongtai_pop_delete)}, new DeleteConfirmListener(this, item, position));
            builder.setCancelable(true);
            builder.show();
        }
    }

    /**
     * Deletes the video through the manager. On success the row is animated out and removed when
     * the animation ends; on failure a toast is shown. Size info is refreshed after either
     * outcome.
     */
    void removeItem(int position, OfflineVideoInfo item, boolean delFromCache) {
        if(item == null) {
            return;
        }
        if(getContext() == null) {
            return;
        }
        if(OfflineManager.getInstance().deleteVideo(item.videoId)) {
            animateRemoveItem(item, position);
        } else {
            if (getContext() == null ) {
                return;
            } else {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.delete_fail));
            }
        }
        refreshSizeInfo();
    }

    /**
     * Animates only rows that are on screen. The position becomes a child index by subtracting the
     * first visible position; for example, first 3 and position 5 give child 2.
     */
    private void animateRemoveItem(final OfflineVideoInfo item, int position) {
        if(item == null) {
            return;
        }


        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (position >= 0 && position >= first && position <= last) {
            final int finalPosition = position - first;
            if (finalPosition >= 0 && finalPosition < listView.getChildCount()) {
                final View view = listView.getChildAt(finalPosition);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).setDuration(150);
                ValueAnimator height = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(200);
                height.addUpdateListener(new AnimationHelper.HeightUpdateListener(view));

                AnimatorSet animatorSet = new AnimatorSet();
                // The row fades out over 150 ms, then its height collapses to 1 px over 200 ms.
                // The end listener then drops the item and rebinds.
                animatorSet.play(height).after(alpha);
                animatorSet.addListener(new DeleteAnimatorListener(this, view, null, view, item));
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.start();
            }
        }
    }


    /**
     * Passes the flag to the adapter and rebinds all rows so the delete buttons appear or
     * disappear.
     */
    public void setEditMode(boolean editMode) {
        adapter.deleteMode = editMode;
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes every item's video through the manager without checking the results, empties the
     * shared list, refreshes size info and rebinds. The change notification lets the data observer
     * show the empty state.
     */
    public void deleteAll() {
        for(OfflineVideoInfo item : items) {
            OfflineManager.getInstance().deleteVideo(item.videoId);
        }
        items.clear();
        refreshSizeInfo();
        adapter.notifyDataSetChanged();
    }
}
