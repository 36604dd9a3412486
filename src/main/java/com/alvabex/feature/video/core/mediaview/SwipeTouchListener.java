/*
 * Turns horizontal drags on a view into floating-window updates for the activity's floating
 * presenter. Down records the start x, the finger's offset from the view's left edge, and resets
 * the x range. Each move reports a new left position and widens the range. Up reports -5001 when
 * the range stays under 5 dp, -5003 after 80 dp to the right or 106 dp to the left, and -5002
 * otherwise.
 */
package com.alvabex.feature.video.core.mediaview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.main.floating.FloatingHost;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ViewUtils;

class SwipeTouchListener implements View.OnTouchListener {
    /**
     * Scratch buffer for the view's position in its root view, refilled on each down.
     */
    int[] location;
    /**
     * maxX and minX track the x range of the gesture; their extreme starting values make the first
     * comparison always win.
     */
    int maxX;
    int minX;
    /**
     * Distance from the view's left edge to the finger at down, kept so moves report where the
     * edge should be.
     */
    int startOffset;
    int startX;
    final MediaViewLayout host;

    SwipeTouchListener(MediaViewLayout host) {
        this.startX = 0;
        this.startOffset = 0;
        this.location = new int[2];
        this.maxX = Integer.MIN_VALUE;
        this.minX = Integer.MAX_VALUE;
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FloatingVideoPresenter floatingPresenter = null;
        Activity activity = ViewUtils.findActivity(this.host.containerView);
        if (activity instanceof FloatingHost) {
            floatingPresenter = ((FloatingHost) activity).getFloatingPresenter();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.startX = (int) event.getRawX();
                DimenUtils.getLocationInRoot(this.location, v.getRootView(), v);
                // Moving the left edge 1.5 dp left makes startOffset larger by that much. For
                // example, at 3 px per 1.5 dp with startX 300 and left 100, location becomes 97
                // and startOffset 203, so a move to 350 reports 147.
                this.location[0] = (int) (((float) this.location[0]) - UIUtils.dpToPx(this.host.context, 1.5f));
                this.startOffset = this.startX - this.location[0];
                this.maxX = this.startX;
                this.minX = this.startX;
                break;
            case MotionEvent.ACTION_UP:
                // For example, at 2 px per dp, 5 dp is 10 px, so a drag whose x range stays below
                // 10 px reports -5001. Returning false leaves the event unconsumed.
                if (((float) (this.maxX - this.minX)) < UIUtils.dpToPx(this.host.context, 5.0f) && floatingPresenter != null) {
                    floatingPresenter.onFloatingStateChanged(-5001);
                    return false;
                }
                // The limits differ by direction and are measured from the down position, not from
                // the range: 80 dp to the right and 106 dp to the left.
                if (floatingPresenter != null && (event.getRawX() - ((float) this.startX) >= UIUtils.dpToPx(this.host.context, 80.0f) || ((float) this.startX) - event.getRawX() >= UIUtils.dpToPx(this.host.context, 106.0f))) {
                    floatingPresenter.onFloatingStateChanged(-5003);
                } else if (floatingPresenter != null) {
                    floatingPresenter.onFloatingStateChanged(-5002);
                }
                // Up returns true in every non-tap case, even when no presenter exists.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (floatingPresenter != null) {
                    // Reports the left position that follows the finger: raw x minus the offset
                    // recorded at down.
                    floatingPresenter.onFloatingStateChanged((int) (event.getRawX() - ((float) this.startOffset)));
                }
                if (event.getRawX() > ((float) this.maxX)) {
                    this.maxX = (int) event.getRawX();
                }
                if (event.getRawX() < ((float) this.minX)) {
                    this.minX = (int) event.getRawX();
                    break;
                }
                break;
        }
        // Down, move and any other action return false.
        return false;
    }
}
