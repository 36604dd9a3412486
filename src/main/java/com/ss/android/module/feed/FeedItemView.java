/*
 * View in a feed row exposing its CellRef, its view type and a check for a cell view.
 */
package com.ss.android.module.feed;

import android.view.View;

import com.ss.android.article.base.feature.model.CellRef;

public interface FeedItemView {
    CellRef getCellRef();

    int getViewType();

    boolean isCellView(View view);
}
