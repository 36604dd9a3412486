package com.ss.android.article.base.ui;

import com.ss.android.common.ui.view.recyclerview.ItemTemplate;

/**
 * The template of the list rows that are separated by dividers; FeedItemDecoration draws the
 * dividers for its view type.
 */
public class DividerItemTemplate implements ItemTemplate {
    private static final int VIEW_TYPE = 0x7f0a0001;

    public int getViewType() {
        return VIEW_TYPE;
    }
}
