/*
 * Contract for the feed list adapter, with lifecycle callbacks. It covers item lookup and count,
 * the cell list, empty, header and load-more display states, view recycling and item animation.
 */
package com.ss.android.module.feed;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.LifecycleCallbacks;

import java.util.List;

public interface FeedAdapter extends LifecycleCallbacks {
    void animateView(View view, Animator animator);

    int getCellPosition(CellRef cellRef);

    int getItemCount();

    Object getItemAt(int position);

    boolean isEmpty();

    boolean isItemEnabled(int position);

    void notifyDataSetChanged();

    void onViewRecycled2(View view);

    void setCellRefs(List<CellRef> list);

    void setEmptyState(boolean empty, boolean animate);

    void setHeaderVisible(boolean visible);

    void setLoadingMore(boolean loading);
}
