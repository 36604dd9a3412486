/*
 * Listener for a paged list load. It receives start, finish, refresh, retry and no-more events,
 * plus onSuccess, which hands over one page with flags for whether more pages remain and whether
 * the page came from a refresh.
 */
package com.alvabex.feature.littlevideo.detail.callback;

import java.util.List;

public interface ListLoadCallback<T> {
    void onRefresh();

    void onSuccess(List<T> ts, boolean hasMore, boolean isRefresh);

    void onNoMore();

    void onStart();

    void onFinish();

    void onRetry();
}
