package com.ss.android.module.danmaku;

import android.view.View;

/**
 * Supplies the content, mask and footer views a danmaku view uses.
 */
public interface DanmakuViewProvider {

    View getContentView();

    View getMaskView();

    View getFooterView();

    /** The danmaku view itself (the content view). */
    default View getDanmakuView() {
        return getContentView();
    }

    /** The view a danmaku controller binds to (the content view). */
    default View getController() {
        return getContentView();
    }

    default View getView() {
        return getContentView();
    }
}
