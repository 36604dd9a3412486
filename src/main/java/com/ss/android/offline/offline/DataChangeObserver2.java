/*
 * Reacts to every adapter change by telling the hosting activity whether editing applies. When no
 * items remain, it also asks the fragment to show its empty view.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;

class DataChangeObserver2 extends RecyclerView.AdapterDataObserver {
    final OfflineFragment2 fragment;

    DataChangeObserver2(OfflineFragment2 offlineFragment2) {
        this.fragment = offlineFragment2;
    }

    @Override
    public void onChanged() {
        if (fragment.getActivity() != null) {
            if (fragment.items.size() <= 0) {
                ((OfflineActivity) fragment.getActivity()).updateEditState(false, true);
                fragment.showEmptyView();
                return;
            }
            ((OfflineActivity) fragment.getActivity()).updateEditState(true, false);
        }
    }
}
