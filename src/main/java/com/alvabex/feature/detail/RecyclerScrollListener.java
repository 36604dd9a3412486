/*
 * Over-scroll listener that turns a pull past the top of the detail list into player enlargement.
 * When zooming is allowed and the list is at its top and not already over-scrolling, it asks the
 * list to consume the pulled distance, cancels the ongoing touch, and logs an enlargement event if
 * the consume succeeded.
 */
package com.alvabex.feature.detail;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.OverScrollListener;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;

class RecyclerScrollListener implements OverScrollListener {
    final VideoDetailContentView fragment;

    RecyclerScrollListener(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOverScroll(int dy) {
        if (fragment.canZoomPlayer()
                && fragment.detailHolder != null
                && fragment.detailHolder.recyclerView != null
                && !fragment.detailHolder.recyclerView.isOverScrolling()
                && ViewUtils.isAtTop(fragment.detailHolder.recyclerView)) {
            // The helper's distance is negated, e.g. -40 becomes 40 and proceeds, while 0 or any
            // positive helper value returns early.
            float innerDistance = -RecyclerViewHelper.getOverScrollDistance(fragment.detailHolder.recyclerView);
            if (innerDistance <= 0) {
                return;
            }
            boolean result = fragment.detailHolder.recyclerView.consumeOverScroll(innerDistance);
            // A synthetic ACTION_CANCEL at (0,0) ends the list's current touch gesture after the
            // consume; it is sent whether or not the consume succeeded.
            fragment.detailHolder.recyclerView
                    .dispatchTouchEvent(MotionEvent.obtain(
                            SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_CANCEL, 0, 0, 0));
            if (result) {
                EventTracker.onEventWithExtra(fragment.mContext,
                        "video_player", "enlargement",
                        fragment.groupId, 0,
                        EventParamsBuilder.build(
                                "action_type", "player_outside"));
            }
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
    }
}
