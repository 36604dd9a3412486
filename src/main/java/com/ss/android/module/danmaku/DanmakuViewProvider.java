package com.ss.android.module.danmaku;

import android.view.View;

/**
 * Supplies the content, mask and footer views a danmaku view uses.
 */
public interface DanmakuViewProvider {

    View getContentView();

    View getMaskView();

    View getFooterView();

}
