/*
 * Long-pressing a row opens the fragment's delete dialog for that position, and returning true
 * marks the long press as handled.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.OnItemLongClickListener;

class ItemLongClickListener2 implements OnItemLongClickListener<RecyclerView.ViewHolder> {
    @Override
    public boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder holder, int position) {
        fragment.showDeleteDialog(position);
        return true;
    }

    final OfflineFragment fragment;

    ItemLongClickListener2(OfflineFragment fragment) {
        this.fragment = fragment;
    }
}
