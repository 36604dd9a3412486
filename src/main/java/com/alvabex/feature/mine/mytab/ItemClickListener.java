/*
 * Adapter long-press callback that hands the pressed row to the fragment's onItemClick. It shifts
 * the position by the header count, so the fragment gets positions that include the header rows.
 */
package com.alvabex.feature.mine.mytab;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.ItemLongClickCallback;

class ItemClickListener implements ItemLongClickCallback<RecyclerView.ViewHolder> {
    final MineTabListFragment fragment;

    ItemClickListener(MineTabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, final RecyclerView.ViewHolder viewHolder, final int position) {

        fragment.onItemClick(position + fragment.listView.getHeaderViewsCount());
        return false;
    }
}
