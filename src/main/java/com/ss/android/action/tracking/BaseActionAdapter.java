/*
 * Feed adapter that keeps its rows in one list it owns and feeds the rows on screen to a
 * subclass's ActionHandler. startTracking adds the item of each child view holder that the
 * subclass enables, then starts the handler with isTrackingEnabled. stopTracking stops the
 * handler, which logs the periods. The tracking flag keeps repeated start or stop calls from doing
 * the work twice.
 */
package com.ss.android.action.tracking;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Multi-type feed adapter whose rows are tracked by an ActionHandler while the feed is shown.
 */
public abstract class BaseActionAdapter extends MultiTypeAdapter {
    private WeakReference<RecyclerView> recyclerView;
    private List cells;
    private boolean tracking;

    public BaseActionAdapter(List itemAdapters) {
        super(itemAdapters);
    }

    public abstract ActionHandler getActionHandler();

    public abstract boolean isActionEnabled(int type, ActionItem actionItem);

    public abstract boolean isTrackingEnabled();

    public void setRecyclerView(RecyclerView view) {
        recyclerView = view != null ? new WeakReference<>(view) : null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView != null ? recyclerView.get() : null;
    }

    /**
     * The list of rows this adapter shows, made on first use.
     */
    protected List buildCells() {
        if (cells == null) {
            cells = new ArrayList();
            // setData gets this same list only once, so later setItems calls change the adapter's
            // rows in place.
            setData(cells);
        }
        return cells;
    }

    /**
     * Copies the rows into the list that buildCells made, which subclasses keep and count.
     */
    @Override
    public void setItems(Collection<?> data) {
        List list = buildCells();
        // Passing the adapter's own list skips the clear, which would otherwise empty it before
        // copying.
        if (data != list) {
            list.clear();
            if (data != null) {
                list.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void addActionItem(com.ss.android.action.model.ActionItem item) {
        ActionHandler handler = getActionHandler();
        // An item of this package's ActionItem type is added only if isActionEnabled accepts it at
        // position 0. Other item types are added without that check.
        if (handler != null && item != null && (!(item instanceof ActionItem) || isActionEnabled(0, (ActionItem) item))) {
            handler.addItem(item);
        }
    }

    /**
     * Starts tracking the rows now on screen.
     */
    protected void startTracking() {
        ActionHandler handler = getActionHandler();
        if (handler == null || tracking) {
            return;
        }
        tracking = true;
        RecyclerView view = getRecyclerView();
        if (view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
                ActionItem item = ActionItemFactory.from(view.getChildViewHolder(view.getChildAt(i)));
                // The child index is passed as the position, not the adapter position.
                if (item != null && isActionEnabled(i, item)) {
                    handler.addItem(item);
                }
            }
        }
        handler.start(isTrackingEnabled());
    }

    protected void stopTracking() {
        ActionHandler handler = getActionHandler();
        if (handler != null && tracking) {
            tracking = false;
            handler.stop();
        }
    }
}
