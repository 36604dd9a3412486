/*
 * Shows one list of mixed items, each drawn by the ItemAdapter whose key matches the item. Reads
 * go through a snapshot of the caller's list, and the adapter's own observer refreshes that
 * snapshot at every change notice. A row's item picks its ItemAdapter by key; holders are then
 * created, bound and recycled by the ItemAdapter whose view type they carry. A click goes to the
 * ItemAdapter first and reaches the listener only when the ItemAdapter does not handle it.
 */
package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A list of items of several kinds; each item goes to the ItemAdapter whose key matches the
 * item's DataTypeProvider type, or else its class.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** An item that names the adapter key it belongs to. */
    public interface DataTypeProvider {
        Object getDataType();
    }

    /**
     * In the order they were added; the first adapter with a matching key or view type wins.
     */
    private final List<ItemAdapter> adapters = new ArrayList<ItemAdapter>();
    /**
     * The caller's list, held by reference; changes to it show only after a notice refreshes the
     * snapshot.
     */
    private List items;
    /** What the list shows: the items as they were at the last change notice, so that the caller may change its
     *  list in place and the rows follow at its notifyDataSetChanged (or a range notice). */
    private List shown = new ArrayList<Object>();
    private OnItemClickListener<RecyclerView.ViewHolder> clickListener;
    private ItemLongClickCallback<RecyclerView.ViewHolder> longClickCallback;
    /**
     * Only stored and returned here.
     */
    private boolean loadMoreEnabled;

    public MultiTypeAdapter(List<? extends ItemTemplate> templates) {
        this(templates, new ArrayList<Object>());
    }

    public MultiTypeAdapter(List<? extends ItemTemplate> templates, List items) {
        if (templates != null) {
            for (ItemTemplate template : templates) {
                addTemplate(template);
            }
        }
        this.items = items != null ? items : new ArrayList<Object>();
        // The starting snapshot, taken before any notice has been sent.
        shown = new ArrayList<Object>(this.items);
        // Observes itself so that every notify call, of any kind, refreshes the snapshot that the
        // count, items and binding read.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown = new ArrayList<Object>(MultiTypeAdapter.this.items);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // Range notices copy the whole list; the range itself is not used.
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                onChanged();
            }
        });
    }

    /** Adapters render rows; any other template only names a view type. */
    public void addTemplate(ItemTemplate template) {
        // Templates that are not ItemAdapters, and adapters already added, are ignored.
        if (template instanceof ItemAdapter && !adapters.contains(template)) {
            ItemAdapter adapter = (ItemAdapter) template;
            adapter.parentAdapter = this;
            adapters.add(adapter);
        }
    }

    public void setData(List data) {
        // Keeps the list without copying it; the notice that follows takes the snapshot.
        items = data != null ? data : new ArrayList<Object>();
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with those of the collection. It takes any Collection, so subclasses may
     * still declare their own typed setItems(List) beside it.
     */
    public void setItems(Collection<?> data) {
        // Null goes on to setData, which substitutes an empty list; a List is kept as it is, and
        // any other collection, such as a Set, is copied.
        if (data == null || data instanceof List) {
            setData((List) data);
        } else {
            setData(new ArrayList<Object>(data));
        }
    }

    public Object getItem(int position) {
        // Out-of-range positions give null, which matches no adapter key.
        return position >= 0 && position < shown.size() ? shown.get(position) : null;
    }

    public List getItems() {
        // Wraps the current snapshot; a later notice replaces the snapshot, so a view returned
        // earlier keeps the old items.
        return Collections.unmodifiableList(shown);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setOnItemClickListener(OnItemClickListener<RecyclerView.ViewHolder> listener) {
        clickListener = listener;
    }

    public void setItemLongClickCallback(ItemLongClickCallback<RecyclerView.ViewHolder> callback) {
        longClickCallback = callback;
    }

    private ItemAdapter adapterFor(Object item) {
        // A DataTypeProvider's own type takes precedence over its class; class keys match only the
        // exact class, not a superclass.
        Object key = item instanceof DataTypeProvider ? ((DataTypeProvider) item).getDataType()
                : item != null ? item.getClass() : null;
        for (ItemAdapter adapter : adapters) {
            Object adapterKey = adapter.getItemClass();
            // A null adapter key never matches, so an adapter whose key chain returns null gets no
            // items.
            if (adapterKey != null && adapterKey.equals(key)) {
                return adapter;
            }
        }
        return null;
    }

    private ItemAdapter adapterForType(int viewType) {
        for (ItemAdapter adapter : adapters) {
            // Default view types come from the shared counter, so each adapter's default type is
            // distinct.
            if (adapter.getViewType() == viewType) {
                return adapter;
            }
        }
        throw new IllegalStateException("no adapter for view type " + viewType);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemAdapter adapter = adapterFor(getItem(position));
        if (adapter == null) {
            // An item of no known kind stops layout with this exception instead of showing a blank
            // row.
            throw new IllegalStateException("no adapter for item " + getItem(position));
        }
        return adapter.getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemAdapter adapter = adapterForType(viewType);
        final RecyclerView.ViewHolder holder = adapter.createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                // The position is read at click time because the holder is rebound to other rows;
                // NO_POSITION, given while updates are pending, ignores the click.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The listener runs only when the item adapter returns false; the listener's own
                // result is not used.
                if (!adapter.handleItemClick(MultiTypeAdapter.this, holder, position) && clickListener != null) {
                    clickListener.onItemClick(MultiTypeAdapter.this, holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // False when no callback is set, so the long click counts as unhandled.
                return position != RecyclerView.NO_POSITION && longClickCallback != null
                        && longClickCallback.onItemLongClick(MultiTypeAdapter.this, holder, position);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is chosen by the holder's view type and the item is read from the snapshot.
        adapterForType(holder.getItemViewType()).bindViewHolder(holder, getItem(position), position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        adapterForType(holder.getItemViewType()).recycleHolder(holder);
    }
}
