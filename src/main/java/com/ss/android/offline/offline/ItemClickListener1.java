/*
 * Forwards each row tap of the offline list to OfflineAdapter2.playItem with the row's position
 * and holder, reading the adapter's editMode flag anew on every tap.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.OnItemClickListener;

/**
 * Plays the tapped video, unless the list is in edit mode.
 */
class ItemClickListener1 implements OnItemClickListener<RecyclerView.ViewHolder> {
    final OfflineAdapter2 adapter;

    ItemClickListener1(OfflineAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> recyclerAdapter, RecyclerView.ViewHolder holder, int position) {
        // In edit mode the tap is reported as not consumed by returning false; after playItem the
        // method returns true to report it consumed.
        if (adapter.editMode) {
            return false;
        }
        adapter.playItem(position, holder);
        return true;
    }
}
