/*
 * Click handler for a whole reason row. It marks that row selected through the holder, which
 * notifies the listener and rebinds the list.
 */
package com.alvabex.feature.littlevideo.detail.report;

import android.view.View;

class ReasonItemClickListener implements View.OnClickListener {

    final ReasonAdapter.ReasonViewHolder holder;
    final ReasonAdapter adapter;

    ReasonItemClickListener(
            ReasonAdapter.ReasonViewHolder holder, ReasonAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        holder.select();
    }
}
