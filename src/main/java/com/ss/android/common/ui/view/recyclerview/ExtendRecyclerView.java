/*
 * Adds list-view style header and footer rows and a fan-out of scroll events to RecyclerView.
 * setAdapter wraps the given adapter in a WrapperAdapter. The wrapper shows the header views
 * first, then the original rows, then the footer views, and shifts the original adapter's change
 * notices by the header count. One Dispatcher, registered in the constructor, passes each
 * RecyclerView scroll event to three listener lists and one delta listener. It also keeps a
 * running scroll total that resets each time the list goes idle. The visible-position methods
 * return wrapper positions, so they count the headers.
 */
package com.ss.android.common.ui.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with list-view conveniences: header and footer views around the adapter's rows
 * (positions count the headers first), visible positions, and scroll listeners of several kinds.
 */
public class ExtendRecyclerView extends RecyclerView {

    /**
     * Header view types are this base minus the header index, and footer types are
     * FOOTER_TYPE_BASE minus the footer index; for example, the second header gets -10001 and the
     * first footer gets -20000, and onCreateViewHolder reads the index back out of these ranges.
     */
    private static final int HEADER_TYPE_BASE = -10000;
    private static final int FOOTER_TYPE_BASE = -20000;

    /**
     * Header views in display order; no view appears twice, because the add methods skip a view
     * that is already present.
     */
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private Adapter originAdapter;
    /**
     * Null while no adapter is set; the add and remove methods then only edit the lists, and
     * nothing is displayed.
     */
    private WrapperAdapter wrapper;

    private final List<ScrollCallback> scrollCallbacks = new ArrayList<ScrollCallback>();
    private final List<ScrollStateListener> stateListeners = new ArrayList<ScrollStateListener>();
    private final List<OnScrollDistanceListener> distanceListeners = new ArrayList<OnScrollDistanceListener>();
    private ScrollDeltaListener deltaListener;
    /**
     * Sum of dy since the list last left idle, handed to the finish callbacks as the distance of
     * one whole scroll.
     */
    private int scrolledSinceStart;
    /**
     * The previous scroll state, so that a move out of idle can be told apart from a change
     * between dragging and settling.
     */
    private int lastState = SCROLL_STATE_IDLE;
    /**
     * Vertical velocity of the last fling, package-visible so that RecyclerViewHelper.getVelocityY
     * can read it; it is not cleared when the fling ends.
     */
    int lastFlingVelocityY;

    public ExtendRecyclerView(Context context) {
        this(context, null);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registers the one listener that passes every scroll event to the lists kept here; the
        // add methods of this class only fill those lists.
        super.addOnScrollListener(new Dispatcher());
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the old wrapper from its inner adapter, so the former adapter's notices no
        // longer reach a wrapper that the list has dropped.
        if (wrapper != null) {
            wrapper.inner.unregisterAdapterDataObserver(wrapper.observer);
        }
        originAdapter = adapter;
        // A null adapter leaves no wrapper, so the headers and footers stay unshown until an
        // adapter is set.
        wrapper = adapter != null ? new WrapperAdapter(adapter) : null;
        super.setAdapter(wrapper);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Recorded before the fling starts and whether or not it is accepted.
        lastFlingVelocityY = velocityY;
        return super.fling(velocityX, velocityY);
    }

    /** The adapter given to setAdapter, without the headers and footers. */
    public Adapter getOriginAdapter() {
        return originAdapter;
    }

    public void addHeaderView(View view) {
        addHeaderView(view, null, true, headers.size());
    }

    public void addHeaderView(View view, Object data, boolean selectable) {
        addHeaderView(view, data, selectable, headers.size());
    }

    public void addHeaderView(View view, Object data, boolean selectable, int index) {
        if (view == null || headers.contains(view)) {
            return;
        }
        // Clamps the index into 0..size; with two headers, 5 becomes 2 (an append) and -1 becomes
        // 0.
        index = Math.max(0, Math.min(index, headers.size()));
        headers.add(index, view);
        if (wrapper != null) {
            // A full reload, because every row after the new header moves down by one position.
            wrapper.notifyDataSetChanged();
        }
    }

    public boolean removeHeaderView(View view) {
        boolean removed = headers.remove(view);
        if (removed && wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
        return removed;
    }

    public void addFooterView(View view) {
        addFooterView(view, null, true);
    }

    public void addFooterView(View view, Object data, boolean selectable) {
        if (view == null || footers.contains(view)) {
            return;
        }
        footers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public boolean removeFooterView(View view) {
        boolean removed = footers.remove(view);
        if (removed && wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
        return removed;
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    /** The number of rows with the headers and footers. */
    public int getCount() {
        // Without an adapter, only the headers and footers are counted.
        return wrapper != null ? wrapper.getItemCount() : headers.size() + footers.size();
    }

    /**
     * As a list view counts it: the position of the first row laid out, so a header of no height
     * (a collapsed refresh header) is the first one while the list is at its top.
     */
    public int getFirstVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager) {
            // One entry per span; NO_POSITION entries for empty spans are skipped and the smallest
            // remaining entry wins, so spans of [4, -1, 3] give 3.
            int[] first = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
            int min = NO_POSITION;
            for (int p : first) {
                if (p != NO_POSITION && (min == NO_POSITION || p < min)) {
                    min = p;
                }
            }
            return min;
        }
        // Other layouts use the adapter position of the first child, which can be a header of zero
        // height.
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(0)) : NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = NO_POSITION;
            for (int p : last) {
                // NO_POSITION is -1, so Math.max only returns it when every span is empty.
                max = Math.max(max, p);
            }
            return max;
        }
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(getChildCount() - 1)) : NO_POSITION;
    }

    public void addScrollCallback(ScrollCallback callback) {
        // Null and repeated callbacks are ignored; the same rule holds for the other listener
        // lists.
        if (callback != null && !scrollCallbacks.contains(callback)) {
            scrollCallbacks.add(callback);
        }
    }

    public void removeScrollCallback(ScrollCallback callback) {
        scrollCallbacks.remove(callback);
    }

    public void addFlingListener(ScrollStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void setScrollLoadListener(ScrollStateListener listener) {
        // Adds to the state listeners, so it does not replace a listener set earlier.
        addFlingListener(listener);
    }

    public void addOnScrollListener(OnScrollDistanceListener listener) {
        if (listener != null && !distanceListeners.contains(listener)) {
            distanceListeners.add(listener);
        }
    }

    public void setOnLayoutChangeListener(ScrollListener listener) {
        // Adds to the distance listeners instead of replacing an earlier one.
        addOnScrollListener(listener);
    }

    public void setScrollDeltaListener(ScrollDeltaListener listener) {
        // A single slot: a new listener replaces the old one, and null clears it.
        deltaListener = listener;
    }

    /** Scrolls smoothly to the position and tells the callback when the scroll starts and ends. */
    public void smoothScrollToPosition(int position, final ScrollCallback callback) {
        if (callback != null) {
            // onScrollStart runs at once, before any scrolling happens.
            callback.onScrollStart();
            addScrollCallback(new ScrollCallback() {
                @Override
                public void onScrollStateChanged(int state) {
                    if (state == SCROLL_STATE_IDLE) {
                        // The one-shot callback removes itself at the first idle state; this is
                        // possible because the Dispatcher loops over copies of the lists.
                        removeScrollCallback(this);
                        callback.onScrollEnd();
                    }
                }
            });
        }
        smoothScrollToPosition(position);
    }

    private class Dispatcher extends OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrolledSinceStart += dy;
            // Each list is copied before its loop, so a callback may add or remove callbacks
            // during dispatch without a ConcurrentModificationException.
            for (ScrollCallback callback : new ArrayList<ScrollCallback>(scrollCallbacks)) {
                callback.onScrolled(dy);
            }
            for (ScrollStateListener listener : new ArrayList<ScrollStateListener>(stateListeners)) {
                listener.onScrollMove(dy);
            }
            for (OnScrollDistanceListener listener : new ArrayList<OnScrollDistanceListener>(distanceListeners)) {
                listener.onScrollChanged(dy);
            }
            if (deltaListener != null) {
                deltaListener.onScrollDelta(dy);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            // True only on the step out of idle; a change from dragging to settling counts as
            // neither a start nor a stop.
            boolean started = lastState == SCROLL_STATE_IDLE && state != SCROLL_STATE_IDLE;
            lastState = state;
            // Read before the reset so the idle callbacks get the whole scroll; for example, moves
            // of 30 and 20 followed by idle report 50, and the next scroll counts from 0.
            int distance = scrolledSinceStart;
            if (state == SCROLL_STATE_IDLE) {
                scrolledSinceStart = 0;
            }
            for (ScrollCallback callback : new ArrayList<ScrollCallback>(scrollCallbacks)) {
                callback.onScrollStateChanged(state);
                if (state == SCROLL_STATE_IDLE) {
                    callback.onScrollFinished(distance);
                    callback.onScrollStopped(distance);
                }
            }
            for (ScrollStateListener listener : new ArrayList<ScrollStateListener>(stateListeners)) {
                // State listeners hear only the start and the stop, not the changes in between.
                if (started) {
                    listener.onScrollStarted(state);
                } else if (state == SCROLL_STATE_IDLE) {
                    listener.onScrollStopped(state);
                    listener.onScrollIdle(state);
                }
            }
            if (state == SCROLL_STATE_IDLE) {
                for (OnScrollDistanceListener listener : new ArrayList<OnScrollDistanceListener>(distanceListeners)) {
                    listener.onScrollFinished(distance);
                }
            }
            if (deltaListener != null) {
                // The delta listener gets every state change through both of its methods, in this
                // order.
                deltaListener.onScrollStateChanged(state);
                deltaListener.onScrollStateChange(state);
            }
        }
    }

    /** Puts the header and footer views around the rows of the original adapter. */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        /**
         * Kept so that setAdapter can unregister it when this wrapper is replaced.
         */
        private AdapterDataObserver observer;

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
            // Stable ids follow the inner adapter; header and footer rows report NO_ID.
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    // Inner positions are shifted by the current header count; with two headers,
                    // an inner change at 3 is reported at 5.
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + headers.size(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // A move is reported as a full change rather than shifted.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // With two headers, five inner rows and one footer: position 1 gives -10001, position
            // 4 gives the inner type of row 2, and position 7 gives -20000.
            if (position < headers.size()) {
                return HEADER_TYPE_BASE - position;
            }
            int inside = position - headers.size();
            if (inside < inner.getItemCount()) {
                return inner.getItemViewType(inside);
            }
            return FOOTER_TYPE_BASE - (inside - inner.getItemCount());
        }

        @Override
        public long getItemId(int position) {
            int inside = position - headers.size();
            return inside >= 0 && inside < inner.getItemCount() ? inner.getItemId(inside) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header types lie in (-20000, -10000] and footer types in (-40000, -20000];
            // subtracting from the base gives the index back, so -10001 is header 1 and -20002 is
            // footer 2.
            if (viewType <= HEADER_TYPE_BASE && viewType > FOOTER_TYPE_BASE) {
                return new FixedHolder(headers.get(HEADER_TYPE_BASE - viewType));
            }
            if (viewType <= FOOTER_TYPE_BASE && viewType > FOOTER_TYPE_BASE * 2) {
                return new FixedHolder(footers.get(FOOTER_TYPE_BASE - viewType));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FixedHolder)) {
                // Header and footer holders need no binding; inner rows are bound at their
                // position minus the header count.
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid, headers and footers span every column.
            if (holder instanceof FixedHolder && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            if (!(holder instanceof FixedHolder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View view) {
            // A view can have only one parent, so it is taken out of any former parent before it
            // becomes this holder's row.
            super(detach(view));
            // The holder is tied to one fixed view, so it is kept out of the recycled pool.
            setIsRecyclable(false);
        }

        private static View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
    }
}
