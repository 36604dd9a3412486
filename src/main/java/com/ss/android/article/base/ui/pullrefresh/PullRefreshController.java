package com.ss.android.article.base.ui.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;

import com.ss.android.common.ui.view.HeaderSizeChangeListener;
import com.zenretor.android.R;

/**
 * Opens the list header to the notify-bar height to show a refresh tip, and closes it again.
 * The list reports each header size change to its own HeaderSizeChangeListener.
 */
public class PullRefreshController {
    private final int notifyHeight;
    private ValueAnimator animator;
    private int headerHeight;

    public PullRefreshController(Context context, HeaderSizeChangeListener listener) {
        notifyHeight = context.getResources().getDimensionPixelOffset(R.dimen.notify_view_height);
    }

    public void showNotify(PullRefreshRecyclerView list) {
        animateHeader(list, notifyHeight, 300L);
    }

    public void hideNotify(PullRefreshRecyclerView list) {
        animateHeader(list, 0, 400L);
    }

    /**
     * Stops a running open or close where it is.
     */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    private void animateHeader(final PullRefreshRecyclerView list, int target, long duration) {
        release();
        if (list == null || headerHeight == target) {
            return;
        }
        animator = ValueAnimator.ofInt(headerHeight, target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                headerHeight = (Integer) animation.getAnimatedValue();
                list.setHeaderHeight(headerHeight);
            }
        });
        animator.setDuration(duration).start();
    }
}
