/*
 * Row holder that looks up child views by id once, caches them in a sparse array, and offers
 * setters that do nothing when the id is missing or the view has the wrong type.
 */
package com.ss.android.article.base.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.ss.android.image.AsyncImageView;

/**
 * A row holder that finds its child views by id once and keeps them.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A view that is not found is stored as null, which reads back as a miss, so an absent id is
     * searched again on each call.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Hidden views keep no space.
     */
    public void setVisible(int id, boolean visible) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setImageUrl(int id, String url) {
        View view = getView(id);
        // Loading is left to AsyncImageView; other view types ignore the url.
        if (view instanceof AsyncImageView) {
            ((AsyncImageView) view).setUrl(url);
        }
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
