/*
 * Hides the host fragment's comment bar when the attached view is tapped.
 */
package com.alvabex.feature.detail.article;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final ArticleDetailFragment host;

    ReplyClickListener(ArticleDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.setCommentBarVisible(false);
    }
}
