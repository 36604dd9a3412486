/*
 * Feed list delegate that shows cells of data type 0 as an empty, hidden Space view. No layout is
 * inflated, and binding ignores the cell and only sets the item view to GONE.
 */
package com.alvabex.feature.feed.template;

import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.adapter2.FeedViewHolder;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.impression.ActionItem;
import com.ss.android.article.base.feature.model.CellRef;

public class SpaceTemplate extends BaseFeedAdapter {
    protected static int viewType = viewTypeCounter.incrementAndGet();

    @Override
    public Object getDataType() {
        return getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        bindHolder((PlaceholderHolder) holder, (CellRef) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    public PlaceholderHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // A bare Space made from the inflater's context needs no layout resource or view lookups.
        return new PlaceholderHolder(new Space(inflater.getContext()));
    }

    public void bindHolder(PlaceholderHolder holder, CellRef cellRef, int position) {
        // The cell and position are ignored. Every bind, including on a recycled holder, just
        // hides the view.
        UIUtils.setViewVisibility(holder.itemView, View.GONE);
    }

    public int getViewType() {
        return 0;
    }

    @Override
    public int getViewTypeId() {
        return viewType;
    }

    /**
     * A minimal holder for the spacer row. getActionItem returns null, so it has no impression
     * item.
     */
    static class PlaceholderHolder extends FeedViewHolder {
        PlaceholderHolder(View v) {
            super(v);
        }

        @Override
        public ActionItem getActionItem() {
            return null;
        }
    }
}
