/*
 * Consumes every long press on the panel web view, so no other long-click handling runs for it.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

class PanelLongClickListener implements View.OnLongClickListener {
    final PanelViewHolder holder;

    PanelLongClickListener(PanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
