/*
 * Click handler whose only action is to open the holder's more dialog, the same action as the
 * dislike handler.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class FeedReportClickListener implements View.OnClickListener {

    final UgcFeedViewHolder holder;

    FeedReportClickListener(UgcFeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.showMoreDialog();
    }

}
