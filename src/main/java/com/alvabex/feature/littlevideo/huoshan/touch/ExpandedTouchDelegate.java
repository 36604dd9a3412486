/*
 * Forwards touches that land in an enlarged rectangle to a target view, rewriting their
 * coordinates so the view accepts them. A DOWN inside bounds starts a press, and later MOVE, UP
 * and CANCEL events are forwarded only while that press holds. A MOVE or UP beyond bounds grown by
 * the touch slop is sent to a point outside the view instead.
 */
package com.alvabex.feature.littlevideo.huoshan.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class ExpandedTouchDelegate  extends TouchDelegate {
    private Rect bounds;
    private Rect slopBounds;
    private int touchSlop;
    private View view;
    /**
     * Set by a DOWN inside bounds and cleared by a DOWN outside or by CANCEL; UP leaves it set
     * until the next DOWN.
     */
    private boolean pressed;

    public ExpandedTouchDelegate(Rect bounds, View view){
        super(bounds,view);
        this.bounds = bounds;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(view.getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        slopBounds = new Rect(bounds);
        // A negative inset grows each side: bounds (10,10,50,50) with slop 8 become (2,2,58,58).
        slopBounds.inset(-touchSlop,-touchSlop);
        this.view = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        int x = (int)event.getX();
        int y = (int)event.getY();
        boolean sendToView = false;
        boolean inBounds = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (bounds.contains(x, y)) {
                    pressed = true;
                    sendToView = true;
                } else {
                    pressed = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                sendToView = pressed;
                pressed = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                sendToView = pressed;
                // leaving the slop area moves the event outside the view
                if(sendToView == true && slopBounds.contains(x, y) == false){
                    inBounds = false;
                }
                break;
            default:
                break;
        }
        if(sendToView == true){
            View delegateView = this.view;
            if(inBounds == true){
                // The center always lies inside the view, wherever in the enlarged area the finger
                // is.
                event.setLocation(delegateView.getWidth()/2,delegateView.getHeight()/2);
            }else {
                // With slop 8 the event lands at (-16,-16), outside the view's own area.
                event.setLocation(-(touchSlop*2),-(touchSlop*2));
            }
            // Events are forwarded only while the view is VISIBLE; otherwise this returns false.
            if(delegateView.getVisibility() == View.VISIBLE){
                res = delegateView.dispatchTouchEvent(event);
            }
        }
        return res;
    }
}
