/*
 * Footer for MessageFragment's list. Its load-more callback asks the fragment for the next older
 * page, and it skips the request when the network is unavailable, so the footer keeps its current
 * state.
 */
package com.alvabex.feature.mine.message;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.newmedia.helper.ListFooter;

class MessageFooterHolder extends ListFooter {
    final MessageFragment fragment;

    MessageFooterHolder(MessageFragment messageFragment, View view) {
        super(view);
        fragment = messageFragment;
    }

    @Override
    protected void onLoadMore() {
        if (LoginHelper.isNetworkAvailable()) {
            this.fragment.loadMore();
        }
    }
}
