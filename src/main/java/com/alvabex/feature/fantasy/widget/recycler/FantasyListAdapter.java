/*
 * Adapts a list of items to a RecyclerView, with an optional single header view in front. With a
 * header, position 0 is the header and each later position maps to data index position minus one.
 * Subclasses build item rows through createItemHolder, while the header row wraps the given view.
 * Every data change calls notifyDataSetChanged, so all rows rebind.
 */
package com.alvabex.feature.fantasy.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with an optional header row above the items.
 */
public abstract class FantasyListAdapter<T> extends RecyclerView.Adapter<FantasyViewHolder<T>> {
    /**
     * Header rows get Integer.MIN_VALUE and item rows type 0, so the two never share recycled
     * holders.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    protected final Context context;
    private final List<T> data = new ArrayList<T>();
    private View headerView;

    public FantasyListAdapter(Context context) {
        this.context = context;
    }

    public abstract FantasyViewHolder<T> createItemHolder(ViewGroup parent, int viewType);

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setData(List<T> items) {
        data.clear();
        addData(items);
    }

    public void addData(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Example: a header and three items give getItemCount 4, and position 2 binds data index 1.
     */
    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    /**
     * Positions count from the first item, after the header.
     */
    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + data.size();
    }

    @Override
    public FantasyViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FantasyViewHolder<T>(headerView);
        }
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FantasyViewHolder<T> holder, int position) {
        // The header is recognised by its view, so it is never bound to an item.
        if (holder.itemView == headerView) {
            return;
        }
        int index = position - headerCount();
        if (index >= 0 && index < data.size()) {
            holder.bind(data.get(index));
        } else {
            // An index outside the data binds the holder with null through bindEmpty instead of
            // throwing.
            holder.bindEmpty(null);
        }
    }
}
