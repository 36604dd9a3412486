package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes and binds the rows of one kind of item in a MultiTypeAdapter. Each role has several
 * names, as the subclasses use them; a subclass overrides one name of each role and the others
 * lead to it.
 */
public abstract class ItemAdapter<T, VH extends RecyclerView.ViewHolder> implements ItemTemplate {

    /** Hands out view types that no other adapter uses. */
    public static final AtomicInteger viewTypeCounter = new AtomicInteger(1000);

    private final int defaultViewType = viewTypeCounter.incrementAndGet();

    /** The MultiTypeAdapter this adapter was added to; null before it is added. */
    public MultiTypeAdapter parentAdapter;

    // Creating a row.

    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return onCreateViewHolder(inflater, parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(inflater, parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createItemHolder(inflater, parent, viewType);
    }

    public RecyclerView.ViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder2(inflater, parent, viewType);
    }

    public RecyclerView.ViewHolder createViewHolder2(LayoutInflater inflater, ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " makes no rows");
    }

    // Binding a row.

    public void bindViewHolder(VH holder, T item, int position) {
        bindHolder(holder, item, position);
    }

    public void bindHolder(VH holder, T item, int position) {
        onBindViewHolder(holder, item, position);
    }

    public void onBindViewHolder(VH holder, T item, int position) {
        onBindItemViewHolder(holder, item, position);
    }

    public void onBindItemViewHolder(VH holder, T item, int position) {
        bindItem(holder, item, position);
    }

    public void bindItem(VH holder, T item, int position) {
        bindItemHolder(holder, item, position);
    }

    public void bindItemHolder(VH holder, T item, int position) {
    }

    // Recycling a row.

    public void recycleHolder(VH holder) {
        onViewRecycled(holder);
    }

    public void onViewRecycled(VH holder) {
        onUnbindItemViewHolder(holder);
    }

    public void onUnbindItemViewHolder(VH holder) {
        recycleItemHolder(holder);
    }

    public void recycleItemHolder(VH holder) {
        prepareHolder(holder);
    }

    /** Unbinds the holder so that it can be reused. */
    public void prepareHolder(VH holder) {
    }

    // The key that items of this adapter carry (their class, or their DataTypeProvider type).

    public Object getItemClass() {
        return getItemType();
    }

    public Object getItemType() {
        return getItemKey();
    }

    public Object getItemKey() {
        return getDataKey();
    }

    public Object getDataKey() {
        return getDataType();
    }

    public Object getDataType() {
        return getViewTypeObject();
    }

    public Object getViewTypeObject() {
        return null;
    }

    // The view type of the rows.

    @Override
    public int getViewType() {
        return getViewTypeId();
    }

    public int getViewTypeId() {
        return getItemViewType();
    }

    public int getItemViewType() {
        return defaultViewType;
    }

    // A click on a row; true when handled.

    public boolean handleItemClick(RecyclerView.Adapter adapter, VH holder, int position) {
        return onItemClick(adapter, holder, position);
    }

    public boolean onItemClick(RecyclerView.Adapter adapter, VH holder, int position) {
        return false;
    }
}
