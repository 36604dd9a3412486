package com.ss.android.article.base.ui.pullrefresh;

import android.view.View;

import com.ss.android.article.base.ui.NoDataView;

/**
 * A pull-to-refresh list: detach listeners and the empty and error states it can show.
 */
public interface IPullRecyclerView {
    void addDetachListener(PullRefreshRecyclerView.OnDetachListener listener);

    void removeDetachListener(PullRefreshRecyclerView.OnDetachListener listener);

    void setNoDataView(NoDataView noDataView);

    void showNoData(int type);

    void hideNoData();

    void setNoDataClickListener(View.OnClickListener listener);

    void showError();

    void hideError();
}
