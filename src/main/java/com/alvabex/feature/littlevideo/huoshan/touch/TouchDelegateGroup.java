/*
 * Lets one parent hold several ExpandedTouchDelegates and offers every event to every one of them
 * in the order added.
 */
package com.alvabex.feature.littlevideo.huoshan.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TouchDelegateGroup extends TouchDelegate {
    private final static Rect EMPTY_RECT = new Rect();

    private final List<ExpandedTouchDelegate> delegates = new ArrayList<>();

    public TouchDelegateGroup(View view) {
        // The empty rect is unused because onTouchEvent is overridden.
        super(EMPTY_RECT, view);
    }

    public void addDelegate(ExpandedTouchDelegate delegate) {
        if (delegate != null) {
            delegates.add(delegate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        float x = event.getX();
        float y = event.getY();
        for (ExpandedTouchDelegate delegate : delegates) {
            // Each delegate rewrites the coordinates, so the original ones are restored first.
            event.setLocation(x, y);
            // Calling the delegate before || means every delegate runs even after one has consumed
            // the event.
            res = delegate.onTouchEvent(event) || res;
        }
        return res;
    }
}
