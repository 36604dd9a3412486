/*
 * Footer for SystemMessageFragment's list. Its load-more callback asks the fragment for the next
 * older page, and it does nothing when the network is unavailable.
 */
package com.alvabex.feature.mine.message;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.newmedia.helper.ListFooter;

class SystemFooterHolder extends ListFooter {
    final SystemMessageFragment fragment;

    SystemFooterHolder(SystemMessageFragment systemMessageFragment, View view) {
        super(view);
        fragment = systemMessageFragment;
    }

    @Override
    protected void onLoadMore() {
        if (LoginHelper.isNetworkAvailable()) {
            this.fragment.loadMore();
        }
    }
}
