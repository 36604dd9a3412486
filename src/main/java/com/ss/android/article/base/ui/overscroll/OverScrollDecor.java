package com.ss.android.article.base.ui.overscroll;

/**
 * Lets a list be pulled past its ends and springs it back. States: 0 idle, 1 pulled at the start,
 * 2 pulled at the end, 3 springing back.
 */
public interface OverScrollDecor {
    int STATE_IDLE = 0;
    int STATE_DRAG_START_SIDE = 1;
    int STATE_DRAG_END_SIDE = 2;
    int STATE_BOUNCE_BACK = 3;

    void setUpdateListener(OverScrollUpdateListener listener);

    void setStateListener(OverScrollStateListener listener);
}
