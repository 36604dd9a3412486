/*
 * Routes a tap on a related row's root view to its RelatedVideoItemHolder.onItemClick, passing the
 * tapped view.
 */
package com.alvabex.feature.detail.info;

import android.view.View;

class RelatedItemClickListener implements View.OnClickListener {

    final RelatedVideoItemHolder holder;

    RelatedItemClickListener(RelatedVideoItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(view);
    }
}
