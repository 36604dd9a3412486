package com.ss.android.module.danmaku;

import android.view.View;

/**
 * Supplies the content, mask and footer views a danmaku view uses.
 */
public interface DanmakuViewProvider {

    View getContentView();

    View getMaskView();

    View getFooterView();

    /** The view that a danmaku state binds to (DanmakuModule.bindState): the input block, the mask view. */
    default View getDanmakuView() {
        return getMaskView();
    }

    /** The same as getDanmakuView. */
    default View getController() {
        return getMaskView();
    }

    default View getView() {
        return getMaskView();
    }
}
