/*
 * ViewDragHelper callback that lets the notify view's content be dragged sideways, fading the
 * whole view as it moves. On release it either slides the content off screen and removes the view,
 * or snaps the content back and schedules the auto-dismiss again.
 */
package com.ss.android.newmedia.message;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SwipeDismissCallback extends ViewDragHelper.Callback
{

    final PushNotifyView owner;

    SwipeDismissCallback(PushNotifyView view)
    {
        super();
        owner = view;
    }

    @Override
    public int clampViewPositionHorizontal(View view, int left, int dx)
    {
        // Returning left unchanged allows free horizontal movement in both directions.
        return left;
    }

    @Override
    public int getViewHorizontalDragRange(View view)
    {
        return view.getWidth();
    }

    @Override
    public void onViewPositionChanged(View view, int left, int top, int dx, int dy)
    {
        // Alpha falls linearly with distance: at a width of 1000, a drag of 250 px gives 0.75.
        owner.setAlpha(1.0F - (float)Math.abs(left) / (float)owner.getWidth());
    }

    @Override
    public void onViewReleased(View view, float xVelocity, float yVelocity)
    {
        // Dismisses on a fling faster than a fifth of the maximum fling velocity, or on a drag of
        // at least 20% of the width. A release with zero velocity slides the content to the left.
        if (Math.abs(xVelocity) > (float)(owner.viewConfiguration.getScaledMaximumFlingVelocity() / 5) || Math.abs(view.getLeft()) >= (float)owner.getWidth() * 0.2F)
        {
            owner.dragHelper.smoothSlideViewTo(view, xVelocity <= 0.0F ? -owner.getWidth() : owner.getWidth(), 0);
            owner.onSwipeDismissed(owner.messageId);
            // The 300 ms delay lets the slide-off play before the remove runnable runs.
            owner.handler.postDelayed(owner.removeRunnable, 300L);
        } else
        {
            owner.dragHelper.smoothSlideViewTo(view, 0, 0);
            owner.handler.postDelayed(owner.dismissRunnable, 5000L);
        }
        owner.postInvalidate();
    }

    @Override
    public boolean tryCaptureView(View view, int pointerId)
    {
        return view == owner.contentView;
    }
}
