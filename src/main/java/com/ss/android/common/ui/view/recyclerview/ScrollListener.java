package com.ss.android.common.ui.view.recyclerview;

public interface ScrollListener extends OnScrollDistanceListener {
    default void onScrollStateChanged(int state) {
    }
}
