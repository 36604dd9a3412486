/*
 * Base for item adapters that render CellRef items with FeedViewHolder subclasses; the context
 * field is only usable after setPresenter, which copies it from the presenter.
 */
package com.alvabex.feature.feed.adapter2;

import android.content.Context;

import com.alvabex.feature.feed.presenter.FeedTemplatePresenter;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;

public abstract class BaseFeedAdapter<VH extends FeedViewHolder> extends ItemAdapter<CellRef, VH> {

    protected FeedTemplatePresenter presenter;
    protected Context context;

    public void setPresenter(FeedTemplatePresenter presenter){
        this.presenter = presenter;
        this.context = presenter.context;
    }

}
