/*
 * Click handler that sends every tap on its view to the holder's clearRepin, whichever view was
 * tapped.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class ArticleActionClickListener implements View.OnClickListener {

    final UgcFeedViewHolder holder;

    ArticleActionClickListener(UgcFeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.clearRepin();
    }

}
