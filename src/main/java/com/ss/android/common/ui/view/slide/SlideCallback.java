package com.ss.android.common.ui.view.slide;

import android.view.View;

/** Follows a SlidingLayout: the offset runs from 0 (in place) to 1 (slid away). */
public interface SlideCallback {
    void onSlide(View view, float slideOffset);

    /** open is true when the content settles back in place, false once it has slid away. */
    void onSlideStateChanged(View view, boolean open);
}
