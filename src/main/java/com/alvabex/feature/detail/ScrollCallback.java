/*
 * Zoom handler that resizes the detail video player between videoHeight, the minimum, and
 * zoomedVideoHeight, the maximum, as the user drags. shouldHandleDrag decides whether a drag
 * belongs to the player and logs the zoom action; onDragBy and onSettleTo then move the player
 * height through trySetPosition, which applies only values inside the range. The current offset
 * comes from the video controller's current height, so a controller must exist while dragging.
 */
package com.alvabex.feature.detail;

import android.view.View;

import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.zoom.ZoomHandler;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;

class ScrollCallback extends ZoomHandler {
    final VideoDetailContentView fragment;

    ScrollCallback(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    private boolean trySetPosition(int verticalOffset) {
        // Returns true only when the offset lies within the min and max and fitLayoutHeight
        // reports success.
        return verticalOffset <= getMaxOffset()
                && verticalOffset >= getMinOffset()
                && VideoLayoutUtils.fitLayoutHeight(
                fragment.getVideoController(), verticalOffset);
    }

    @Override
    public boolean shouldHandleDrag(View target, int direction) {
        boolean result = false;
        // A drag is considered only when zoom is allowed and either the target is not the list or
        // the list is scrolled to its top.
        if (fragment.canZoomPlayer()
                && (fragment.detailHolder == null || target != fragment.detailHolder.recyclerView
                || ViewUtils.isAtTop(fragment.detailHolder.recyclerView))) {
            int currentVerticalOffset = getCurrentOffset();
            // Direction 2 at the maximum and direction 1 at the minimum are refused; e.g. with min
            // 600 and max 900, a direction-2 drag at 900 returns false.
            if (currentVerticalOffset != getMaxOffset() || direction != 2) {
                if (currentVerticalOffset != getMinOffset() || direction != 1) {
                    if (fragment.detailHolder != null
                            && (direction == 2 || direction == 1)) {
                        // Direction 2 is logged as enlargement and 1 as reduction; any other
                        // direction is accepted without a log.
                        String action = (direction == 2) ? "enlargement" : "reduction";
                        // The log records outside when the list is dragged and inside when the
                        // player holder is dragged.
                        if (target == fragment.detailHolder.recyclerView) {
                            EventTracker.onEventWithExtra(fragment.mContext,
                                    "video_player",
                                    action,
                                    fragment.groupId, 0,
                                    EventParamsBuilder.build(
                                            "action_type", "player_outside"));
                        } else if (target == fragment.getVideoDetailPage().getVideoHolder()) {
                            EventTracker.onEventWithExtra(fragment.mContext,
                                    "video_player",
                                    action,
                                    fragment.groupId, 0,
                                    EventParamsBuilder.build(
                                            "action_type", "player_inside"));
                        }
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public boolean onDragBy(int dy) {
        boolean result = true;
        if (!fragment.canZoomPlayer()) {
            result = false;
        } else if (dy != 0) {
            // Worked example: current 700, dy 300, max 900 gives target 1000, clamped to 900; the
            // player moves to 900 and false is returned because 900 differs from 1000. A dy of 0
            // returns true without moving.
            int target = getCurrentOffset() + dy;
            int offset = Math.max(target, getMinOffset());
            offset = Math.min(offset, getMaxOffset());
            trySetPosition(offset);
            if (offset != target) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onSettleTo(int dy) {
        if (fragment.canZoomPlayer()) {
            // The settle value is applied as an absolute height, not added to the current one.
            trySetPosition(dy);
        }
    }

    @Override
    public int getMaxOffset() {
        return fragment.zoomedVideoHeight;
    }

    @Override
    public int getMinOffset() {
        return fragment.videoHeight;
    }

    @Override
    public int getCurrentOffset() {
        // getVideoController must not return null here.
        return fragment.getVideoController().getCurrentHeight();
    }
}
