/*
 * Click handler for a reason row's cancel link. It clears that row's selection through the holder,
 * which notifies the listener and rebinds the list.
 */
package com.alvabex.feature.littlevideo.detail.report;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ReasonAdapter.ReasonViewHolder holder;
    final ReasonAdapter adapter;

    CancelClickListener(
            ReasonAdapter.ReasonViewHolder holder, ReasonAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;

    }

    @Override
    public void onClick(View view) {
        holder.deselect();
    }
}
