/*
 * Retry button handler for the no-network view built in updateListView. With the network back, it
 * hides the no-data view when the list exists and requests data; otherwise the click is ignored.
 */
package com.alvabex.feature.mine.mytab;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class RetryClickListener implements View.OnClickListener {
    final MineTabListFragment fragment;

    RetryClickListener(MineTabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (LoginHelper.isNetworkAvailable()) {
            if (fragment.listView != null) {
                fragment.listView.hideNoData();
            }
            fragment.requestData();
        }
    }
}
