/*
 * Debounced click handler for each row's delete button; it turns the click into an adapter
 * position and passes it to the adapter's ItemClickListener.
 */
package com.ss.android.offline.offline;

import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.util.DebouncedClickListener;

class ItemClickHandler extends DebouncedClickListener {

    final OfflineAdapter adapter;

    ItemClickHandler(OfflineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Relies on the button's direct parent being the row view held by the RecyclerView;
        // otherwise its params are not RecyclerView.LayoutParams and the click is ignored.
        ViewGroup parent = (ViewGroup) v.getParent();
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        if (params instanceof RecyclerView.LayoutParams) {
            int pos = ((RecyclerView.LayoutParams) params).getViewLayoutPosition();
            if(adapter.listener!=null){
                adapter.listener.onItemClick(pos);
            }
        }
    }
}
