/*
 * Adds pull-to-refresh to a RecyclerView with three added views: a loading header whose height
 * follows a downward drag from the top, a wrapper header for empty and error views, and a
 * load-more footer, each built by a subclass factory with a default fallback. The touch handlers
 * decide when a drag becomes a pull. moveHeader then resizes the header and moves the integer
 * state between 1 (below the header's content size) and 2 (past it). On release the state becomes
 * 4 (refreshing) or 0 (reset). applyState maps each state to a header action, and HeaderAnimator
 * steps the header height toward a target on animation frames. New animations cancel the running
 * one first, so one animator drives the header at a time.
 */
package com.ss.android.article.base.ui.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.Orientation;
import com.ss.android.article.base.ui.PullLoadingLayout;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PullRefreshRecyclerView extends ExtendRecyclerView implements IPullRecyclerView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnStartPullListener {
        void onStartPull();
    }

    public interface OnDetachListener {
        void onDetach();
    }

    interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Created on the first add, and duplicates are skipped, so each registered listener is called
     * once per detach.
     */
    private List<OnDetachListener> detachListeners;

    /**
     * 0 resets the header, 1 and 2 are the pull states below and beyond the content size, 3 shows
     * a label, and 4 and 5 both mean refreshing (see applyState).
     */
    @PullRefreshState
    private int state = 0;

    /**
     * Drag origin; onTouchEvent moves it to every handled move, so moveHeader measures per-event
     * deltas rather than the total travel.
     */
    private float startY;
    private float startX;

    /**
     * Set once a downward drag from the top has passed the slop; while set, moves resize the
     * header instead of scrolling the list, and release runs the refresh or reset logic.
     */
    private boolean pulling = false;

    private com.handmark.pulltorefresh.library.a.BaseLoadingLayout headerLoadingLayout;
    private com.ss.android.newmedia.helper.ListFooter loadMoreFooter;

    private HeaderEmptyWrapper headerEmptyWrapper;
    private OnRefreshListener refreshListener;
    private OnStartPullListener startPullListener;
    private com.ss.android.common.ui.view.HeaderSizeChangeListener headerSizeListener;

    private boolean enablePullRefresh = true;
    /**
     * When false, every move during a refresh is intercepted, so the list cannot be scrolled until
     * the refresh ends.
     */
    private boolean enableScrollWhileRefreshing = true;

    /**
     * Header height, 44dp in pixels, used while a label is shown.
     */
    private int loadingHeight;
    private int touchSlop;

    @Override
    public void addDetachListener(OnDetachListener l) {
        // Null listeners are ignored.
        if (l != null) {
            if (detachListeners == null) {
                detachListeners = new ArrayList<>();
            }
            if (!detachListeners.contains(l)) {
                detachListeners.add(l);
            }
        }
    }

    @Override
    public void removeDetachListener(OnDetachListener l) {
        if (l != null && detachListeners != null) {
            detachListeners.remove(l);
        }
    }

    public PullRefreshRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The factories run from init inside the constructor, before any subclass field initialisers,
     * and any of them may return null to get the default.
     */
    protected abstract com.handmark.pulltorefresh.library.a.BaseLoadingLayout createHeaderLoadingLayout();

    protected abstract HeaderEmptyWrapper createHeaderWrapper(Context context);

    protected abstract com.ss.android.newmedia.helper.ListFooter createLoadMoreFooter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Read once during init; changing the answer later does not add or remove the scroll-back
     * listener.
     */
    protected abstract boolean isLoadMoreEnabled();

    /**
     * Default header for pulling from the start in vertical orientation, full width and
     * wrap-content height.
     */
    private com.handmark.pulltorefresh.library.a.BaseLoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        com.handmark.pulltorefresh.library.a.BaseLoadingLayout loadingLayout = new PullLoadingLayout(context, mode, com.handmark.pulltorefresh.library.Orientation.VERTICAL, attrs);
        loadingLayout.setVisibility(View.INVISIBLE);
        loadingLayout.addStateFlags(1);
        loadingLayout.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        loadingLayout.setVisibility(View.VISIBLE);
        return loadingLayout;
    }

    /**
     * The loading header is added before the empty wrapper and zeroed at once, so it takes no
     * space until a pull opens it.
     */
    private void init(Context context) {
        loadingHeight = (int) com.bytedance.common.utility.UIUtils.dip2Px(context, 44f);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
        }
        setLayoutManager(layoutManager);

        headerLoadingLayout = createHeaderLoadingLayout();
        if (headerLoadingLayout == null) {
            headerLoadingLayout = createLoadingLayout(context, Mode.PULL_FROM_START, null);
        }
        addHeaderView(headerLoadingLayout);
        setHeaderHeight(0);

        headerEmptyWrapper = createHeaderWrapper(context);
        if (headerEmptyWrapper == null) {
            headerEmptyWrapper = new DefaultHeaderEmptyWrapper(context);
        }
        addHeaderView((View) headerEmptyWrapper);

        loadMoreFooter = createLoadMoreFooter();
        // A footer without a view counts as missing, because its view is what gets added to the
        // list.
        if (loadMoreFooter == null || loadMoreFooter.getView() == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_footer, null);
            loadMoreFooter = new DefaultLoadMoreFooter(view);
            loadMoreFooter.hide();
        }
        addFooterView(loadMoreFooter.getView());
        // Only when load-more is enabled does a scroll snap the header open and shut.
        if (isLoadMoreEnabled()){
            addScrollCallback(new HeaderScrollListener(this));
        }
    }

    public HeaderEmptyWrapper getHeaderEmptyWrapper() {
        return headerEmptyWrapper;
    }

    public void setEnablePullRefresh(boolean enable) {
        this.enablePullRefresh = enable;
    }

    public void setEnableScollWhileRefreshing(boolean enable) {
        this.enableScrollWhileRefreshing = enable;
    }

    public com.handmark.pulltorefresh.library.a.BaseLoadingLayout getHeaderLoadingLayout() {
        return headerLoadingLayout;
    }

    public com.ss.android.newmedia.helper.ListFooter getLoadMoreFooter() {
        return loadMoreFooter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With pull disabled, touches go straight to normal RecyclerView handling.
        if (!enablePullRefresh) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The origin is recorded only when the list is at the top, so a pull can only
                // start from there.
                if (isFirstItemVisible()) {
                    startY = event.getY();
                    startX = event.getX();
                    pulling = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true steals the rest of the gesture, and further moves reach
                // onTouchEvent.
                if (shouldInterceptDrag(event)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    // While refreshing with scrolling disabled, every move is swallowed.
    private boolean shouldInterceptDrag(MotionEvent event) {
        boolean result = true;
        // Outside the swallow case, a move is a pull only at the top and only if no pull is
        // already in progress, so the start listener fires once per gesture.
        if (enableScrollWhileRefreshing || !isInRefreshState()) {
            result = false;
            if (isFirstItemVisible() && !pulling) {
                float y = event.getY();
                float x = event.getX();
                final float deltaY = y - startY;
                final float deltaX = x - startX;
                final float absDiff = Math.abs(deltaY);
                // A pull needs downward travel beyond the slop that is more vertical than
                // horizontal; e.g. with a slop of 8, dy=12 and dx=5 starts a pull, while dy=12 and
                // dx=15 does not.
                if (deltaY > 0 && absDiff > touchSlop && absDiff > Math.abs(deltaX)) {
                    pulling = true;
                    if (startPullListener != null) {
                        startPullListener.onStartPull();
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action is used so secondary-pointer events can be matched below.
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                if (isFirstItemVisible()) {
                    startY = event.getY();
                    startX = event.getX();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (pulling) {
                    pulling = false;
                    // Released past the threshold, so the refresh starts and the refresh listener
                    // is notified.
                    if (state == 2) {
                        setState(4);
                        return true;
                    } else if (isInRefreshState()) {
                        // Releasing a drag made during a refresh settles the header at 44dp rather
                        // than its content size.
                        int releaseHeight = (int) com.bytedance.common.utility.UIUtils.dip2Px(getContext(), 44f);
                        scrollHeaderTo(releaseHeight);
                        return true;
                    } else {
                        // Released below the threshold, so the header animates closed.
                        setState(0);
                        startY = 0;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isFirstItemVisible()) {
                    if (!pulling) {
                        // A pull can also start here, for moves that reach this view without
                        // having been intercepted.
                        pulling = shouldInterceptDrag(event);
                    }
                    if (pulling) {
                        // Resetting the origin after each move means the next move adds only its
                        // own delta to the current header height.
                        moveHeader(event);
                        startY = event.getY();
                        startX = event.getX();
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (pulling) {
                    int index = MotionEventCompat.getActionIndex(event);
                    // Shifts the origin by the gap between pointers 1 and 0 so the header does not
                    // jump; e.g. y0=300 and y1=340 lower startY by 40. An exception while reading
                    // a pointer is ignored, and the event is still consumed.
                    if (index == 0 && MotionEventCompat.getPointerCount(event) > 1) {
                        try {
                            startY -= MotionEventCompat.getY(event, 1) - MotionEventCompat.getY(event, index);
                            return true;
                        } catch (Throwable ignore) {
                        }
                    }
                    // During a pull, every secondary-pointer event is consumed.
                    return true;
                }
                break;
            }
            case MotionEventCompat.ACTION_POINTER_UP: {
                if (pulling) {
                    int index = MotionEventCompat.getActionIndex(event);
                    if (index == 0 && MotionEventCompat.getPointerCount(event) > 1) {
                        try {
                            // The mirror of the pointer-down adjustment, with the two pointers
                            // swapped.
                            startY -= MotionEventCompat.getY(event, index) - MotionEventCompat.getY(event, 1);
                            return true;
                        } catch (Throwable ignore) {
                        }
                    }
                    return true;
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * True when pull is enabled and either the adapter is missing or empty, or the first visible
     * position is 0 or 1 and the first child's top is not above the list top. It is false if no
     * child is laid out, and always false with pull disabled.
     */
    private boolean isFirstItemVisible() {
        boolean result = false;
        if (enablePullRefresh) {
            final Adapter adapter = getAdapter();
            if (null == adapter || adapter.getItemCount() <= 0) {
                Log.d("PullRefreshBlock", "isFirstItemVisible. Empty View.");
                result = true;
            } else if (getFirstVisiblePosition() <= 1) {
                final View firstVisibleChild = getChildAt(0);
                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= 0;
                }
            }
        }
        return result;
    }

    /**
     * Cancels any running animation so the finger has sole control of the header height.
     */
    private void moveHeader(MotionEvent event) {
        cancelAnimation();
        float exactDeltaY = event.getY() - startY;
        int roundedDeltaY = Math.round(exactDeltaY);
        // The header moves half the finger travel, using integer division that truncates toward
        // zero; e.g. a 31.6px move rounds to 32 and adds 16px, and -7 gives -3.
        int heightDiff = roundedDeltaY / 2; 
        int realHeaderHeight = headerLoadingLayout.getHeight();
        int curHeight = realHeaderHeight + heightDiff;
        int maxHeight = getHeaderSize();
        // Heights below 0 clamp to 0; setHeaderHeight also caps them at the view's own height.
        if (curHeight < 0) {
            curHeight = 0;
        }
        setHeaderHeight(curHeight);
        // Skipped at height 0 and during a refresh, so dragging an already refreshing header never
        // changes its state.
        if (curHeight != 0 && !isInRefreshState()) {
            // Progress is the current height over the content size, so it exceeds 1 once the pull
            // passes the threshold.
            headerLoadingLayout.onPull((float) curHeight / maxHeight);

            // Moves between 1 and 2 in either direction as the height crosses the content size;
            // state 0 goes to 1 first, and states 3 and above never go to 2 here.
            if (state != 1 && maxHeight >= Math.abs(curHeight)) {
                setState(1);
            } else if (state <= 1 && maxHeight < Math.abs(curHeight)) {
                setState(2);
            }
        }
    }

    public final boolean isInRefreshState() {
        return state == 4 || state == 5;
    }

    public final void setState(@PullRefreshState int state) {
        applyState(true, state, true);
    }

    /**
     * Stores the state first, then runs that state's header action. shouldNotifyListener matters
     * only for 4 and 5, and doScroll only for 0. Any other value is stored with no action.
     */
    public final void applyState(boolean shouldNotifyListener, @PullRefreshState int state, boolean doScroll) {
        this.state = state;
        Log.d("PullRefreshBlock", "State: " + this.state);
        switch (this.state) {
            case 0: {
                resetHeader(doScroll);
                break;
            }
            case 1: {
                showPullingLayout();
                break;
            }
            case 2: {
                showReleaseLayout();
                break;
            }
            case 3: {
                showLoadingLabel(null);
                break;
            }
            case 4:
            case 5: {
                completeRefresh(shouldNotifyListener);
                break;
            }
        }
    }

    protected void resetHeader(boolean doScroll) {
        // Clearing pulling means a reset during a gesture stops later moves from resizing the
        // header.
        pulling = false;
        headerLoadingLayout.reset();

        // doScroll animates the header closed over 200ms; otherwise any animation is cancelled and
        // the height drops to 0 at once.
        if (doScroll) {
            scrollHeaderTo(0);
        } else {
            cancelAnimation();
            setHeaderHeight(0);
        }
    }

    /**
     * Sets state 3 directly, so showLabel reaches it without going through applyState; via
     * applyState the label passed is null.
     */
    protected void showLoadingLabel(CharSequence label) {
        if (headerLoadingLayout != null) {
            state = 3;
            scrollHeaderTo(loadingHeight);
            headerLoadingLayout.reset();
            headerLoadingLayout.setHeaderText(label);
        }
    }

    protected void showPullingLayout() {
        if (headerLoadingLayout != null) {
            headerLoadingLayout.onPullHeaderStart();
        }
    }

    protected void showReleaseLayout() {
        if (headerLoadingLayout != null) {
            headerLoadingLayout.onRelease();
        }
    }

    private void completeRefresh(boolean shouldNotifyListener) {
        if (headerLoadingLayout != null) {
            headerLoadingLayout.showRefreshing();
        }
        // If the top is out of view, the list jumps to position 0 so the opening header is
        // visible.
        if (!isFirstItemVisible()) {
            scrollToPosition(0);
        }
        // Refreshing holds the header open at its full content size.
        scrollHeaderTo(getHeaderSize());

        if (shouldNotifyListener) {
            notifyRefreshListener();
        }
    }

    private void notifyRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Only the refreshing states (4, 5) and the label state (3) are reset; states 1 and 2 are left
     * for the touch release to resolve.
     */
    public final void resetState() {
        if (isInRefreshState() || state == 3) {
            setState(0);
        }
    }

    private void scrollHeaderTo(int height) {
        animateHeader(height, 200, 0, null);
    }

    /**
     * The running animation is cancelled before the current height is read, so the new one starts
     * wherever the old one stopped. If the header is already at the target, nothing is posted and
     * the callback never runs.
     */
    void animateHeader(int height, long duration, long delay, OnAnimationEndListener callback) {
        cancelAnimation();
        int oldScrollValue = headerLoadingLayout.getRealHeight();
        if (oldScrollValue != height) {
            headerAnimator = new HeaderAnimator(oldScrollValue, height, duration, callback);
            if (delay > 0) {
                postDelayed(headerAnimator, delay);
            } else {
                post(headerAnimator);
            }
        }
    }

    final void setHeaderHeight(int curHeight) {
        // Capped at the view's own height; e.g. asking for 1200 on a 900px list gives 900. The
        // size listener is called on every call, even when the height does not change.
        final int height = Math.min(Math.round(getHeight()), curHeight);
        if (headerLoadingLayout != null) {
            headerLoadingLayout.setHeight(height);
            if (headerSizeListener != null) {
                headerSizeListener.onHeaderSizeChanged();
            }
        }
    }

    /**
     * The current animation, or null after cancelAnimation; a finished animator stays here until
     * the next cancel.
     */
    private HeaderAnimator headerAnimator;

    private void cancelAnimation() {
        if (headerAnimator != null) {
            headerAnimator.cancel();
            headerAnimator = null;
        }
    }

    /**
     * Returns the content height for the current header.
     */
    private int getHeaderSize() {
        // Returns 0 when there is no header; moveHeader divides by this value.
        return null == headerLoadingLayout ? 0 : headerLoadingLayout.getContentSize();
    }

    @Override
    public void setNoDataView(NoDataView ndv) {
        if (headerEmptyWrapper != null) {
            headerEmptyWrapper.showNoDataView(ndv);
        }
    }


    @Override
    public void showNoData(int resource) {
        // Clears the items first so only the empty view remains in the list.
        clearAdapterData();
        if (headerEmptyWrapper != null) {
            headerEmptyWrapper.showEmptyView(resource);
        }
    }


    @Override
    public void hideNoData() {
        if (headerEmptyWrapper != null) {
            headerEmptyWrapper.hideNoDataView();
        }
    }

    @Override
    public void setNoDataClickListener(View.OnClickListener listener) {
        if (headerEmptyWrapper != null) {
            headerEmptyWrapper.setNoDataClickListener(listener);
        }
    }

    @Override
    public void showError() {
        // Error uses the same path as showNoData, passing the fixed value 1 to showEmptyView.
        clearAdapterData();
        if (headerEmptyWrapper != null) {
            headerEmptyWrapper.showEmptyView(1);
        }
    }

    @Override
    public void hideError() {
        if (headerEmptyWrapper != null) {
            headerEmptyWrapper.hideNoDataView();
        }
    }

    private void clearAdapterData() {
        Adapter adapter = getAdapter();
        // Only a MultiTypeAdapter is emptied; other adapters keep their items.
        if (adapter instanceof MultiTypeAdapter) {
            ((MultiTypeAdapter) adapter).setItems(new ArrayList<Object>());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Told the first visible position whenever the list scrolls: onScrollDown while the content
     * moves up (the finger goes up), onScrollUp the other way.
     */
    public void addScrollStateListener(final com.ss.android.common.ui.view.recyclerview.ScrollDirectionListener listener) {
        if (listener == null) {
            return;
        }
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A dy of 0 reports nothing.
                if (dy > 0) {
                    listener.onScrollDown(getFirstVisiblePosition());
                } else if (dy < 0) {
                    listener.onScrollUp(getFirstVisiblePosition());
                }
            }
        });
    }

    public void setOnStartPullEventListener(OnStartPullListener listener) {
        startPullListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        // Takes effect only on the default footer; a footer from createLoadMoreFooter never
        // receives this listener.
        if (loadMoreFooter instanceof DefaultLoadMoreFooter) {
            ((DefaultLoadMoreFooter) loadMoreFooter).setOnLoadMoreListener(onLoadMoreListener);
        }
    }

    public void setHeaderSizeChangeListener(
            com.ss.android.common.ui.view.HeaderSizeChangeListener headerSizeChangeListener) {
        this.headerSizeListener = headerSizeChangeListener;
    }

    /**
     * Does nothing if already refreshing. Both branches animate the header open to state 5;
     * doScroll chooses only whether onRefresh fires: true notifies, false stays silent.
     */
    public void setRefreshing(boolean doScroll) {
        if (!isInRefreshState()) {
            if (doScroll) {
                setState(5);
            } else {
                applyState(false, 5, true);
            }
        }
    }

    public void showLabel(CharSequence message) {
        showLoadingLabel(message);
    }

    @PullRefreshState
    public final int getState() {
        return state;
    }

    /**
     * The footer methods below are null-guarded passthroughs to the footer.
     */
    public void showFooterLoading() {
        if (loadMoreFooter != null) {
            loadMoreFooter.showLoading();
        }
    }

    public void showFooterMessage(String text) {
        if (loadMoreFooter != null) {
            loadMoreFooter.showMessage(text);
        }
    }

    public void showFooterNoMore() {
        if (loadMoreFooter != null) {
            loadMoreFooter.showNoMore();
        }
    }

    public void hideFooter() {
        if (loadMoreFooter != null) {
            loadMoreFooter.hide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detach listeners run before the superclass detach.
        if (detachListeners != null) {
            for (OnDetachListener l : detachListeners) {
                if (l != null) {
                    l.onDetach();
                }
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Runnable that animates the header height from one value to another,
     * re-posting itself until the target height is reached.
     */
    class HeaderAnimator implements Runnable {

        private final Interpolator interpolator;
        private final int from;
        private final int to;
        private final long duration;

        private OnAnimationEndListener callback;
        private boolean running = true;
        /**
         * -1 marks the first run, which only records the start time and then reposts, because
         * currentScrollValue still holds -1.
         */
        private long startTime = -1;
        private int currentScrollValue = -1;

        public HeaderAnimator(int fromScrollY, int toScrollY, long duration, OnAnimationEndListener callback) {
            from = fromScrollY;
            to = toScrollY;
            this.duration = duration;
            this.callback = callback;
            interpolator = new DecelerateInterpolator();
        }

        @Override
        public void run() {
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            } else {
                // Elapsed time as a share of the duration in thousandths, clamped to 0..1000; e.g.
                // 100ms into 200ms gives 500, decelerated to 0.75, so a move from 0 to 88 sets the
                // height to 66.
                long normalizedTime = (1000L * (System.currentTimeMillis() - startTime)) / duration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);

                final int deltaY = Math.round((from - to) * interpolator.getInterpolation(normalizedTime / 1000f));
                currentScrollValue = from - deltaY;
                setHeaderHeight(Math.abs(currentScrollValue));
            }

            // Reposts each frame until the height lands exactly on the target. It always gets
            // there, because time clamps at 1000 and the interpolation at 1 returns 1, which makes
            // deltaY equal to from minus to. The end callback runs only on that final frame.
            if (running && to != currentScrollValue) {
                ViewCompat.postOnAnimation(PullRefreshRecyclerView.this, this);
            } else {
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        }

        public void cancel() {
            // Stops reposting and drops any pending run; a cancelled animator never calls its end
            // callback.
            running = false;
            PullRefreshRecyclerView.this.removeCallbacks(this);
        }
    }
}
