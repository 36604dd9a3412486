/*
 * Lets a host hand out its SlideLayout through one getter.
 */
package com.ss.android.common.app;

import com.ss.android.common.ui.view.SlideLayout;

public interface SlideLayoutProvider {
    SlideLayout getSlideLayout();
}
