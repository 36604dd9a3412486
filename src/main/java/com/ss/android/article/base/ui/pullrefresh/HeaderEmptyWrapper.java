package com.ss.android.article.base.ui.pullrefresh;

import android.view.View;

import com.ss.android.article.base.ui.NoDataView;

/**
 * The list header that shows one state at a time in place of the rows: loading or empty.
 */
public interface HeaderEmptyWrapper {
    void showNoDataView(NoDataView noDataView);

    /**
     * Type 1 is the no-network state; any other type means there is nothing to show.
     */
    void showEmptyView(int type);

    void hideNoDataView();

    void showLoading();

    void hideLoading();

    void setNoDataClickListener(View.OnClickListener listener);
}
