package com.ss.android.article.base.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with one row layout: subclasses only fill a row from its item. Header views can
 * go above the rows. Row clicks and long clicks reach the listeners with the item's position.
 * With load-more on, binding the last row of a full page asks the listener for the next page
 * once, until setCanLoadMore(true) allows the next request.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private static final int HEADER_TYPE_BASE = -1000;
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface LoadStateListener {
        void loadMore();
    }

    protected Context context;
    private final int layoutRes;
    protected List<T> data;
    private final List<View> headerViews = new ArrayList<>();
    private View footerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private LoadStateListener loadStateListener;
    private int pageSize;
    private boolean loadMoreEnabled;
    private boolean canLoadMore;

    public BaseRecyclerAdapter(int layoutRes, List<T> data) {
        this.layoutRes = layoutRes;
        this.data = data;
    }

    /** Shows the given list from now on (the list itself, not a copy). */
    public void setData(List<T> items) {
        data = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setLoadStateListener(LoadStateListener listener) {
        loadStateListener = listener;
    }

    public void setLoadMoreConfig(int pageSize, boolean enabled) {
        this.pageSize = pageSize;
        this.loadMoreEnabled = enabled;
        this.canLoadMore = enabled;
    }

    /** Its callers have added a page to the list (or shown its end): the rows show what the list holds. */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyItemInserted(headerViews.size() - 1);
    }

    /** One footer below the rows; a new one replaces the old. */
    public void setFooterView(View footer) {
        footerView = footer;
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    protected abstract void bindItem(RecyclerViewHolder holder, T item);

    protected RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        if (footerView != null && position == getItemCount() - 1) {
            return FOOTER_TYPE;
        }
        return position < headerViews.size() ? HEADER_TYPE_BASE - position : 0;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if (viewType == FOOTER_TYPE) {
            return new RecyclerViewHolder(footerView);
        }
        if (viewType <= HEADER_TYPE_BASE) {
            return new RecyclerViewHolder(headerViews.get(HEADER_TYPE_BASE - viewType));
        }
        final RecyclerViewHolder holder = createItemHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - headerViews.size();
                if (itemClickListener != null && position >= 0) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition() - headerViews.size();
                return itemLongClickListener != null && position >= 0
                        && itemLongClickListener.onItemLongClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int index = position - headerViews.size();
        if (index < 0 || data == null || index >= data.size()) {
            return;
        }
        bindItem(holder, data.get(index));
        if (loadMoreEnabled && canLoadMore && loadStateListener != null && index == data.size() - 1
                && data.size() >= pageSize) {
            canLoadMore = false;
            loadStateListener.loadMore();
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + (data != null ? data.size() : 0) + (footerView != null ? 1 : 0);
    }
}
