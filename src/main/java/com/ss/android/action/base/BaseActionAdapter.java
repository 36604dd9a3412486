/*
 * Multi-type adapter that passes row visibility and screen state to the ActionHandler a subclass
 * supplies. onItemVisible and onItemInvisible add and remove one row's item, and resumeActions and
 * pauseActions start and stop the whole handler. Each call is skipped when getActionHandler
 * returns null. The RecyclerView is held weakly, so getRecyclerView returns null once the view has
 * been collected.
 */
package com.ss.android.action.base;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Multi-type adapter that reports the visible periods of its rows to its ActionHandler.
 */
public abstract class BaseActionAdapter<V extends RecyclerView> extends MultiTypeAdapter {
    private WeakReference<V> recyclerView;

    public BaseActionAdapter(List itemAdapters) {
        super(itemAdapters);
    }

    public abstract ActionHandler getActionHandler();

    public abstract boolean canHandle(int operation, ActionItem item);

    public void setRecyclerView(V view) {
        // A null view clears the reference instead of wrapping null.
        recyclerView = view != null ? new WeakReference<>(view) : null;
    }

    public V getRecyclerView() {
        return recyclerView != null ? recyclerView.get() : null;
    }

    protected void onItemsChanged(List<?> items) {
        setData(items);
    }

    public void attachActionItem(ActionItem item) {
        ActionHandler handler = getActionHandler();
        if (handler != null && item != null) {
            handler.show(item);
        }
    }

    protected void onItemVisible(ActionItem item) {
        attachActionItem(item);
    }

    protected void onItemInvisible(ActionItem item) {
        ActionHandler handler = getActionHandler();
        if (handler != null && item != null) {
            handler.hide(item);
        }
    }

    protected void resumeActions() {
        ActionHandler handler = getActionHandler();
        if (handler != null) {
            // resume calls start(true), so every item the handler already holds opens a visible
            // period, whatever state the list itself is in.
            handler.resume();
        }
    }

    protected void pauseActions() {
        ActionHandler handler = getActionHandler();
        if (handler != null) {
            handler.pause();
        }
    }
}
