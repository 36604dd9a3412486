package com.alvabex.feature.detail;

import android.view.MotionEvent;

import com.ss.android.common.ui.MotionHelper;

class MotionEventForwarder implements MotionHelper.MotionEventListener {
    final MotionFrameLayout layout;

    MotionEventForwarder(MotionFrameLayout motionFrameLayout) {
        layout = motionFrameLayout;
    }

    @Override
    public boolean onMotionEvent(MotionEvent motionEvent) {
        // Every motion event goes to the layout's children, and its result is returned
        // unchanged.
        return layout.dispatchMotionEvent(motionEvent);
    }
}
