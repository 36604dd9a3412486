/*
 * Forwards a click to the footer's action handler, but only when the detail view holder's
 * shareHelper is a FooterHolder; otherwise the click does nothing.
 */
package com.alvabex.feature.detail.article;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ArticleDetailFragment detail;

    ActionClickListener(ArticleDetailFragment articleDetailFragment) {
        this.detail = articleDetailFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.detail.viewHolder.shareHelper instanceof ArticleDetailFragment.FooterHolder) {
            ((ArticleDetailFragment.FooterHolder) this.detail.viewHolder.shareHelper).onActionClick();
        }
    }
}
