package com.alvabex.feature.fantasy.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a FantasyListAdapter: inflates its layout, looks up its views once and binds items.
 */
public class FantasyViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected T item;

    public FantasyViewHolder(ViewGroup parent, int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    FantasyViewHolder(View view) {
        super(view);
        itemView.setOnClickListener(this);
        findViews();
    }

    protected void findViews() {
    }

    protected View findView(int id) {
        return itemView.findViewById(id);
    }

    public void bind(T item) {
        this.item = item;
    }

    /**
     * Binds a row that has no item of its own.
     */
    public void bindEmpty(T item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
    }
}
