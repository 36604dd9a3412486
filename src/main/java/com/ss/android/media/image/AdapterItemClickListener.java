/*
 * Forwards a click on one video tile to the adapter's item listener, if one is set, along with
 * that tile's position.
 */
package com.ss.android.media.image;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AdapterItemClickListener implements View.OnClickListener {

    final MaterialMediaChooserFragment.VideoAdapter adapter;
    final RecyclerView.ViewHolder holder;

    AdapterItemClickListener(MaterialMediaChooserFragment.VideoAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            // getLayoutPosition counts the leading capture tile, so the first video reports 1;
            // onVideoItemClicked subtracts one to get the list index.
            int position = holder.getLayoutPosition();
            adapter.itemListener.onItemClick(v, position);
        }
    }
}
