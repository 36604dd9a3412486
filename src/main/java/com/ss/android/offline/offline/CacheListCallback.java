/*
 * Receives the result of OfflineManager's cached-video query and passes it to the owning fragment.
 * It stops the loading animation and gives the list to the adapter.
 */
package com.ss.android.offline.offline;

import android.view.View;

import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.offline.cache.OfflineManager;

import java.util.List;

class CacheListCallback implements OfflineManager.ResultCallback<List<OfflineVideoInfo>> {
    final OfflineFragment2 fragment;

    CacheListCallback(OfflineFragment2 offlineFragment2) {
        this.fragment = offlineFragment2;
    }

    @Override
    public void onResult(List<OfflineVideoInfo> list) {
        this.fragment.loadingView.stopAnim();
        this.fragment.loadingView.setVisibility(View.GONE);
        // The fragment's list is replaced outright. Later removals from fragment.items then act on
        // this returned list.
        this.fragment.items = list;
        this.fragment.adapter.setItems(this.fragment.items);
    }
}
