/*
 * Adapts the outer SlideCallback to the slide package's callback type and registers it on the
 * underlying SlidingLayout, forwarding each slide offset and open state unchanged.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.view.View;

/** A SlidingLayout around a page; it starts slideable and reports to one panel callback. */
public class SlideLayout extends SlidingLayout {

    public interface SlideCallback {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, boolean open);
    }

    public SlideLayout(Context context) {
        super(context);
    }

    public void setSlideCallback(final SlideCallback callback) {
        // A null callback is ignored; calling this twice with the same callback registers two
        // wrappers, since each wrapper is a new object.
        if (callback == null) {
            return;
        }
        addSlideCallback(new com.ss.android.common.ui.view.slide.SlideCallback() {
            @Override
            public void onSlide(View view, float slideOffset) {
                callback.onPanelSlide(view, slideOffset);
            }

            @Override
            public void onSlideStateChanged(View view, boolean open) {
                callback.onPanelStateChanged(view, open);
            }
        });
    }
}
