/*
 * Lets a host hand out a SlidingLayout through getSwipeBackController.
 */
package com.ss.android.common.app;

import com.ss.android.common.ui.view.SlidingLayout;

public interface SwipeBackHost {
    SlidingLayout getSwipeBackController();
}
