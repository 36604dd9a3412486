/*
 * Click handler whose only action is to open the holder's more dialog; the clicked view is
 * ignored.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class FeedDislikeClickListener implements View.OnClickListener {

    final UgcFeedViewHolder holder;

    FeedDislikeClickListener(UgcFeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.showMoreDialog();
    }
}
