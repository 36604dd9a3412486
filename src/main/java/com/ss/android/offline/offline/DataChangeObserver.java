/*
 * Watches the offline list adapter and, on each change, tells the hosting activity whether editing
 * is available, showing the empty view once the list has no items.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;

class DataChangeObserver extends RecyclerView.AdapterDataObserver {
    @Override
    public void onChanged() {
        // Skipped once the fragment is detached from its activity.
        if(fragment.getActivity() != null) {
            if (fragment.items.size() <= 0) {
                ((OffliningActivity) fragment.getActivity()).updateEditState(false, true);
                fragment.updateEmptyView();
            } else {
                ((OffliningActivity) fragment.getActivity()).updateEditState(true, false);
            }
        }
    }

    final OfflineFragment fragment;

    DataChangeObserver(OfflineFragment fragment) {
        this.fragment = fragment;
    }
}
