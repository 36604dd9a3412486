/*
 * CoordinatorLayout behavior that keeps a child, which may be a ViewPager, pinned under a header
 * and moves that header through its translationY as the content scrolls. The header's translation
 * runs from 0 when fully shown to minus its height when hidden. Upward scrolls push the header up
 * before the list moves, and leftover downward scrolls pull it back. Flings on a partly visible
 * header go to a Scroller and are stepped by settleRunnable on the handler, and a new nested
 * scroll cancels both. layoutDependsOn records the header weakly and attaches one
 * UgcHeaderFlingHelper to each current-page ExtendRecyclerView.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UgcHeaderScrollingBehavior extends CoordinatorLayout.Behavior<View> {
    boolean flinging = false;
    final Scroller scroller;
    final Handler handler;
    /**
     * Lists that already have a fling helper, so repeated layout passes do not attach duplicates.
     */
    private final List<RecyclerView> attachedRecyclerViews = new ArrayList<>();
    /**
     * The current page's list, refreshed on each layoutDependsOn call.
     */
    ExtendRecyclerView recyclerView;
    /**
     * Weak, so the behavior does not keep the header alive; it is read through getAnchorView.
     */
    private WeakReference<View> anchorRef;

    public UgcHeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        handler = new Handler();
    }

    /**
     * Accepts any non-null view as the header, so the last view queried becomes the anchor. The
     * child's current pager page is checked on every call to pick up its list.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency == null) {
            return false;
        }
        anchorRef = new WeakReference<>(dependency);
        if (child instanceof ViewPager) {
            PagerAdapter adapter = ((ViewPager) child).getAdapter();
            if (adapter instanceof UgcPagerAdapter) {
                RecyclerView recyclerView = ((UgcPagerAdapter) adapter).getCurrentRecyclerView();
                if (recyclerView instanceof ExtendRecyclerView) {
                    this.recyclerView = (ExtendRecyclerView) recyclerView;
                    // register the fling helper only once per list
                    if (!attachedRecyclerViews.contains(recyclerView)) {
                        attachedRecyclerViews.add(recyclerView);
                        ((ExtendRecyclerView) recyclerView).addFlingListener(new UgcHeaderFlingHelper(this, recyclerView));
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Places the child at the header's visible bottom. A height of 300 with translation -100 puts
     * it at 200, and a fully hidden header puts it at 0.
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        child.setTranslationY(dependency.getHeight() + dependency.getTranslationY());
        return true;
    }

    /**
     * Takes part only in vertical nested scrolls, so horizontal paging is left alone.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * A new touch scroll stops any pending fling step and the Scroller animation, so the finger
     * takes control of the header.
     */
    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        handler.removeCallbacks(settleRunnable);
        scroller.abortAnimation();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Handles only upward content movement (dy > 0). The header moves up by dy and consumes it
        // until it is fully hidden. With height 300 and translation -250, dy 40 gives
        // -290 and is consumed. dy 60 would give -310, so the header stops at -300, 50 is
        // consumed and the list scrolls the rest.
        if (dy < 0) {
            return;
        }
        View anchorView = getAnchorView();
        if (anchorView == null) {
            return;
        }
        float newY = anchorView.getTranslationY() - dy;
        if (newY > -anchorView.getHeight()) {
            anchorView.setTranslationY(newY);
            consumed[1] = dy;
        } else {
            consumed[1] = (int) (anchorView.getTranslationY() + anchorView.getHeight());
            anchorView.setTranslationY(-anchorView.getHeight());
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only leftover downward scroll, after the list can move no further, pulls the header
        // back. With translation -100 and dyUnconsumed -30 the header goes to -70, and a step that
        // would reach 0 or above leaves it where it is.
        if (dyUnconsumed > 0) {
            return;
        }
        View anchorView = getAnchorView();
        if (anchorView == null) {
            return;
        }
        float newY = anchorView.getTranslationY() - dyUnconsumed;
        if (newY < 0) {
            anchorView.setTranslationY(newY);
        }
    }

    /**
     * Decides who takes the fling. With no header the fling is swallowed, and with the header
     * fully hidden the list flings itself. Otherwise the Scroller flings the header's translation,
     * with the velocity negated so an upward fling moves the header up, and settleRunnable is
     * posted to apply it.
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        flinging = true;
        View anchor = getAnchorView();
        if (anchor == null) {
            return true;
        }
        float translation = anchor.getTranslationY();
        if (translation == -anchor.getHeight()) {
            //header is gone now.
            return false;
        }
        scroller.fling(0, (int) translation, 0, -(int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        handler.post(settleRunnable);
        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
    }

    /**
     * Returns null before the first layoutDependsOn or after the header has been collected, and
     * every caller returns early on null.
     */
    @Nullable
    final View getAnchorView() {
        return anchorRef != null ? anchorRef.get() : null;
    }

    /**
     * Created once per behavior, so removeCallbacks in onNestedScrollAccepted finds the same
     * instance that was posted.
     */
    Runnable settleRunnable = new HeaderFlingRunnable(this);

}
