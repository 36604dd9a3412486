/*
 * CoordinatorLayout behavior that moves an XGAppBarLayout header up by its height as the list
 * scrolls forward and back to 0 as it scrolls back, by animating a value from the start offset.
 * Vertical nested scroll deltas are summed per direction, and a reversal must pass mReverseSlop
 * before the sum restarts. Hiding needs mScrollUpSlop plus a first visible list position of at
 * least 1, showing needs mScrollDownSlop, and fast flings decide at once. mLastStatus keeps
 * repeated requests from starting new animations.
 */
package com.ss.android.article.base.feature.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.article.base.ui.XGAppBarLayout;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.FlagUtils;
import com.ss.android.module.feed.config.FeedConfig;

@Keep
public class XGHeaderBehavior extends CoordinatorLayout.Behavior<XGAppBarLayout> {

    /**
     * Signed scroll sum in the current direction since the gesture began or last reversed;
     * positive while dy is positive.
     */
    private int mTotalConsumed = 0;
    private ValueAnimator mValueAnimator;

    /**
     * 1 after a show request, -1 after a hide, 0 initially and after resetAppbarStatus.
     */
    private int mLastStatus;
    int mLastTranslationY;

    private int mScrollDownSlop = DimenUtils.dipToPx(40f);
    private int mScrollUpSlop = DimenUtils.dipToPx(50f);
    private int mReverseSlop = DimenUtils.dipToPx(10f);
    private int mMinVelocity = DimenUtils.dipToPx(600.0f);
    /**
     * Distance scrolled against the sign of mTotalConsumed; reaching mReverseSlop in size restarts
     * the sum.
     */
    private int mReverseConsumed;

    public XGHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XGHeaderBehavior() {
        this(null, null);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, XGAppBarLayout child, int layoutDirection) {
        int pendingAction = child.getPendingAction();
        // Flag 1 requests show and flag 2 requests hide; with both set, show wins, and the pending
        // action is cleared either way.
        if (pendingAction != 0) {
            if (FlagUtils.hasFlag(pendingAction, 1)) {
                doHideOrShowAnim(true, child);
            } else if (FlagUtils.hasFlag(pendingAction, 2)) {
                doHideOrShowAnim(false, child);
            }
            child.clearPendingAction();
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, XGAppBarLayout child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        mTotalConsumed = 0;
        mReverseConsumed = 0;
        return ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, XGAppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyConsumed != 0) {
            if (dyConsumed > 0) {
                // Example with a reverse slop of 10 px: after a sum of -30, dy 4 leaves the
                // reverse count at 4 and returns; a further dy 7 makes it 11, so the sum restarts
                // and becomes 7.
                if (mTotalConsumed < 0) {
                    mReverseConsumed += dyConsumed;
                    if (Math.abs(mReverseConsumed) < mReverseSlop) return;
                    mTotalConsumed = 0;
                }
                mReverseConsumed = 0;
                mTotalConsumed += dyConsumed;
                if (Math.abs(mTotalConsumed) >= mScrollUpSlop) {
                    // Scrolling forward hides the header only for a RecyclerView whose first
                    // visible position is 1 or more; other targets never hide it here.
                    if (target instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) target;
                        int itemDiff = RecyclerViewHelper.getFirstVisiblePosition(recyclerView);
                        if (itemDiff >= 1) {
                            doHideOrShowAnim(false, child);
                        }
                    }

                }
            } else if (dyConsumed < 0) {
                if (mTotalConsumed > 0) {
                    mReverseConsumed += dyConsumed;
                    if (Math.abs(mReverseConsumed) < mReverseSlop) return;
                    mTotalConsumed = 0;
                }
                mReverseConsumed = 0;
                mTotalConsumed += dyConsumed;
                // Showing needs no list check; once past the threshold, each further delta
                // requests again, and mLastStatus turns those repeats into no-ops.
                if (Math.abs(mTotalConsumed) >= mScrollDownSlop) {
                    doHideOrShowAnim(true, child);
                }
            }
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, XGAppBarLayout child, View target,
                                 float velocityX, float velocityY, boolean consumed) {
        // Only flings faster than 600 dp/s count. Positive velocity hides with the same list
        // check, negative shows, and the result is left to the base class.
        if (Math.abs(velocityY) > mMinVelocity) {
            if (velocityY > 0) {
                if (target instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) target;
                    int itemDiff = RecyclerViewHelper.getFirstVisiblePosition(recyclerView);
                    if (itemDiff >= 1) {
                        doHideOrShowAnim(false, child);
                    }
                }
            } else {
                doHideOrShowAnim(true, child);
            }
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    private void doHideOrShowAnim(final boolean show, final XGAppBarLayout child) {
        if (child == null) {
            return;
        }

        int targetTranslationY;
        int oldTranslationY;
        boolean anim = FeedConfig.useViewTranslationY();
        if (show) {
            if (mLastStatus == 1) {
                return;
            }
            targetTranslationY = 0;
            oldTranslationY = anim ? (int) child.getTranslationY() : mLastTranslationY;
            // mLastStatus is updated before the equality check below, so a request that needs no
            // movement still becomes the current state.
            mLastStatus = 1;
        } else {
            if (mLastStatus == -1) {
                return;
            }
            targetTranslationY = -child.getHeight();
            oldTranslationY = anim ? (int) child.getTranslationY() : mLastTranslationY;
            mLastStatus = -1;
        }

        // For example, a show request while already at translation 0 starts no animation.
        if (targetTranslationY == oldTranslationY) {
            return;
        }

        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        mValueAnimator = ValueAnimator.ofInt(oldTranslationY, targetTranslationY);
        mValueAnimator.addUpdateListener(new HeaderAnimatorUpdateListener(this, child));
        // 设置差值器
        mValueAnimator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1, 0.34f, 1.00f));
        mValueAnimator.addListener(new HeaderAnimatorEndListener(this, targetTranslationY, child));
        mValueAnimator.setDuration(show ? 500 : 500).start();
    }

    public void resetAppbarStatus() {
        // Clears the remembered state so the next show or hide request runs even if it matches the
        // last one.
        mLastStatus = 0;
    }
}
