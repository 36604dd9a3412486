package com.ss.android.common.app;

import com.ss.android.common.ui.view.SlidingLayout;

public interface SlideActivity {
    /** The layout that slides the content out on a back swipe, or null when there is none. */
    SlidingLayout getSlideHelper();
}
