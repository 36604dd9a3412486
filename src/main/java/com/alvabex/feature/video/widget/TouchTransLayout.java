/*
 * Hands a drag to the activity's decor view once it passes the touch slop. The first MOVE past the
 * slop sends a CANCEL to this layout's children, then re-dispatches the same event as a DOWN at
 * the current raw point. The gesture's down time is remembered, and every later event carrying it,
 * the forwarded DOWN included, is ignored here and returns false.
 */
package com.alvabex.feature.video.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.ss.android.common.util.ViewUtils;

/**
 * 滑动超过 touchSlop 后，取消自身的手势，并以新的 DOWN 事件转交给 Activity 的 DecorView
 */
public class TouchTransLayout extends RelativeLayout{

    private float touchDownX;
    private float touchDownY;
    /**
     * A value of -1 means the scaled touch slop has not been loaded yet; the first MOVE fills it.
     */
    private float touchSlop = -1;

    /**
     * The down time of the gesture that was handed away, or -1 if none has been.
     */
    private long lastDownTime = -1;

    public TouchTransLayout(Context context) {
        super(context);
    }

    public TouchTransLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchTransLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;

        int action = MotionEventCompat.getActionMasked(ev);

        // 已转交出去的手势，其后续事件不再处理
        long downTime = ev.getDownTime();
        // Events whose down time matches the one handed away skip both the slop check and the
        // normal dispatch.
        if(lastDownTime != downTime) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = ev.getRawX();
                    touchDownY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = ev.getRawX();
                    float moveY = ev.getRawY();
                    if (touchSlop < 0) {
                        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    }
                    // A drag on either axis of at least the slop triggers the hand-off. With no
                    // activity found, the event is dispatched normally.
                    if (Math.abs(moveX - touchDownX) >= touchSlop || Math.abs(moveY - touchDownY) >= touchSlop) {
                        Activity activity = ViewUtils.findActivity(this);
                        if (activity != null) {
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(ev);
                            // This is recorded before forwarding, so the forwarded DOWN that comes
                            // back through this view is already ignored.
                            lastDownTime = downTime;
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            ev.setLocation(moveX, moveY);
                            try {
                                activity.getWindow().getDecorView().dispatchTouchEvent(ev);
                            } catch (Throwable throwable) {
                            }
                            return handled;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Only events of gestures this view still owns reach the children.
            handled = super.dispatchTouchEvent(ev);
        }
        return handled;
    }
}
