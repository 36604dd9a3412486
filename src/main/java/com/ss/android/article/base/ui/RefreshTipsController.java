package com.ss.android.article.base.ui;

import android.animation.ValueAnimator;
import android.content.Context;

import com.handmark.pulltorefresh.library.State;
import com.ss.android.common.ui.view.LayoutUpdateCallback;
import com.zenretor.android.R;

/**
 * Animates the header of a pull-to-refresh host that shows refresh tips. It can collapse the
 * header to zero height, shift its offset up by the notify view height, or close it through the
 * host. At most one animator is owned at a time. Each method that moves the header first cancels
 * and strips the previous animator, and a new animator is stored so that a later call or
 * cancelAnimation can stop it.
 */
public class RefreshTipsController {
    final LayoutUpdateCallback callback;
    private final Context context;
    /**
     * Pixel offset of R.dimen.notify_view_height, truncated to an int, read once at construction.
     */
    private final int headerHeight;
    private ValueAnimator animator;

    public RefreshTipsController(Context context, LayoutUpdateCallback callback) {
        this.context = context;
        this.headerHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.notify_view_height);
        this.callback = callback;
    }

    public void collapseRefreshTips(com.handmark.pulltorefresh.library.RefreshTipsHost pullToRefreshView) {
        cancelRunningAnimator();
        // Only a header in the REFRESH_TIPS state with a positive height is collapsed; otherwise
        // no animator is stored.
        if (pullToRefreshView != null && pullToRefreshView.getHeaderLayout() != null && pullToRefreshView.getState() == State.REFRESH_TIPS) {
            final com.handmark.pulltorefresh.library.a.BaseLoadingLayout headerLayout = pullToRefreshView.getHeaderLayout();
            int currentHeight = headerLayout.getRealHeight();
            if (currentHeight > 0) {
                // Values run from the current height to 0 over 300 ms, e.g. 120 down to 0.
                ValueAnimator collapseAnimator = ValueAnimator.ofInt(currentHeight, 0);
                collapseAnimator.addUpdateListener(new CollapseUpdateListener(this, headerLayout));
                collapseAnimator.addListener(new CollapseAnimationListener(this, pullToRefreshView, headerLayout));
                collapseAnimator.setDuration(300).start();
                this.animator = collapseAnimator;
            }
        }
    }

    public void resetHeaderOffset(com.handmark.pulltorefresh.library.RefreshTipsHost pullToRefreshView) {
        cancelRunningAnimator();
        if (pullToRefreshView != null && pullToRefreshView.getHeaderLayout() != null) {
            com.handmark.pulltorefresh.library.a.BaseLoadingLayout headerLayout = pullToRefreshView.getHeaderLayout();
            // Runs whatever the host state, from 0 to minus headerHeight over 400 ms, e.g. 0 to
            // -96 for a 96 px header.
            ValueAnimator animator = ValueAnimator.ofInt(0, -this.headerHeight);
            animator.addUpdateListener(new ResetUpdateListener(this, headerLayout));
            animator.addListener(new ResetAnimationListener(this, headerLayout));
            animator.setDuration(400).start();
            this.animator = animator;
        }
    }

    public boolean isHeaderCollapsed(com.handmark.pulltorefresh.library.RefreshTipsHost pullToRefreshView) {
        // A missing host or header also counts as collapsed, since the height then reads as 0.
        return getHeaderHeight(pullToRefreshView) == 0;
    }

    private int getHeaderHeight(com.handmark.pulltorefresh.library.RefreshTipsHost pullToRefreshView) {
        return (pullToRefreshView == null || pullToRefreshView.getHeaderLayout() == null) ? 0 : pullToRefreshView.getHeaderLayout().getRealHeight();
    }

    public void releaseRefresh(com.handmark.pulltorefresh.library.RefreshTipsHost pullToRefreshView) {
        if (pullToRefreshView != null) {
            int moveAmount = getHeaderHeight(pullToRefreshView);
            // A collapsed header or a manual refresh in progress is left alone; REFRESH_TIPS is
            // first moved to RESET.
            if (moveAmount > 0 && pullToRefreshView.getState() != State.MANUAL_REFRESHING) {
                if (pullToRefreshView.getState() == State.REFRESH_TIPS) {
                    pullToRefreshView.changeState(false, State.RESET, null, false);
                }
                cancelRunningAnimator();
                // The host closes from the negated height, e.g. an 80 px header closes from -80.
                pullToRefreshView.closeHeaderFrom(-moveAmount);
            }
        }
    }

    public void cancelAnimation() {
        cancelRunningAnimator();
    }

    private void cancelRunningAnimator() {
        if (animator != null) {
            // If the animator is running, cancel still reports cancel and end to the attached
            // listeners before the next lines remove them.
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }
}
