package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A BaseRecyclerAdapter whose rows remember their bound position, so that a listener on any view
 * inside a row can find the row's holder and position through {@link #getViewTag}.
 */
public abstract class ExtendRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<VH> {

    private final Map<View, Integer> boundPositions = new WeakHashMap<View, Integer>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        boundPositions.put(holder.itemView, position);
    }

    /**
     * The holder and bound position of the row that contains the view (the view itself or one of
     * its ancestors is the row); null when the view is in no bound row of this adapter.
     */
    public Pair<RecyclerView.ViewHolder, Integer> getViewTag(View view) {
        View current = view;
        while (current != null) {
            Integer position = boundPositions.get(current);
            if (position != null) {
                ViewParent parent = current.getParent();
                RecyclerView.ViewHolder holder = parent instanceof RecyclerView
                        ? ((RecyclerView) parent).getChildViewHolder(current) : null;
                return Pair.create(holder, position);
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
