/*
 * Turns a tap on a row's delete button into a position-based callback on the adapter's listener,
 * with repeated taps debounced.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.util.DebouncedClickListener;

class ItemDeleteClickListener extends DebouncedClickListener {
    @Override
    public void onDebouncedClick(View v) {
        ViewGroup parent = (ViewGroup)v.getParent();
        ViewGroup.LayoutParams lp = parent.getLayoutParams();
        // The button's parent must be the row attached to the RecyclerView; otherwise its layout
        // params are not RecyclerView ones and the tap is ignored.
        if (lp instanceof RecyclerView.LayoutParams) {
            int position = ((RecyclerView.LayoutParams)lp).getViewLayoutPosition();
            if (adapter.listener != null) {
                adapter.listener.onItemClick(position);
            }
        }
    }

    final OfflineAdapter2 adapter;

    ItemDeleteClickListener(OfflineAdapter2 adapter) {
        this.adapter = adapter;
    }
}
