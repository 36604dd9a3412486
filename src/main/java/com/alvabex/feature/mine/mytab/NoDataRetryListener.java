/*
 * Click handler for the list's no-data view. When the network is up, it hides that view, shows the
 * header loading spinner and requests data again; offline, a click does nothing.
 */
package com.alvabex.feature.mine.mytab;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class NoDataRetryListener implements View.OnClickListener {
    final MineTabListFragment fragment;

    NoDataRetryListener(MineTabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (LoginHelper.isNetworkAvailable()) {
            fragment.listView.hideNoData();
            fragment.listView.getHeaderEmptyWrapper().showLoading();
            fragment.requestData();
        }
    }
}
