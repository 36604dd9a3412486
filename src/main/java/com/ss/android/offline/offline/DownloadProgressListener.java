/*
 * Receives download events for the task the fragment's header shows and redraws the header.
 * Progress refreshes the percentage, count and storage bar; a pause shows the stopped state; a
 * state change reselects the task; completion moves the item into the list.
 */
package com.ss.android.offline.offline;

import com.zenretor.android.R;

import com.ss.android.offline.cache.OfflineListener;

class DownloadProgressListener implements OfflineListener {
    final OfflineFragment2 fragment;

    DownloadProgressListener(OfflineFragment2 offlineFragment2) {
        this.fragment = offlineFragment2;
    }

    @Override
    public void onComplete() {
        if (fragment.getContext() != null) {
            // pendingItem is the item showDownloadState last registered this listener for; it is
            // inserted at the top of the list.
            fragment.items.add(0, fragment.pendingItem);
            fragment.updateStorageInfo();
            fragment.adapter.notifyDataSetChanged();
            fragment.updateHeaderState();
        }
    }

    @Override
    public void onStateChanged(int state) {
        fragment.updateHeaderState();
    }

    @Override
    public void onProgress(int percent, int total) {
        if (fragment.headerView != null && fragment.progressText != null) {
            // Negative percentages are clamped to 0 before display.
            if (percent < 0) {
                percent = 0;
            }
            if (fragment.getContext() != null) {
                fragment.progressText.setText(fragment.getString(fragment.config.isDownloadMode() ? R.string.download_detail_had_cache_video : R.string.offline_detail_had_cache_video) + percent + "%");
                fragment.countText.setText(fragment.getString(fragment.getDownloadingStateText()) + " " + fragment.cacheTasks.size());
                fragment.updateStorageInfo();
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        // State 2 redraws the header as stopped.
        fragment.showDownloadState(fragment.pendingItem, 2);
    }

    @Override
    public void onCancel() {
    }
}
