/*
 * Opens the fragment's per-item menu on a long press. It returns true so the press counts as
 * consumed.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.ItemLongClickCallback;

class ItemLongClickListener3 implements ItemLongClickCallback<RecyclerView.ViewHolder> {
    final OfflineFragment2 fragment;

    ItemLongClickListener3(OfflineFragment2 offlineFragment2) {
        this.fragment = offlineFragment2;
    }

    @Override
    public boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder viewHolder, int position) {
        // The adapter position is passed unchanged; showItemMenu uses it directly as an index into
        // items.
        fragment.showItemMenu(position);
        return true;
    }
}
