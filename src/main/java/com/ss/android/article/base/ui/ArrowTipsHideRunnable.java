/*
 * When run, detaches the given tips view from its parent, as posted by ArrowTipsView.hideTips.
 */
package com.ss.android.article.base.ui;

import com.bytedance.common.utility.UIUtils;

class ArrowTipsHideRunnable implements Runnable {

    final ArrowTipsView tips;

    ArrowTipsHideRunnable(ArrowTipsView tips) {
        this.tips = tips;
    }

    @Override
    public void run() {
        UIUtils.removeFromParent(this.tips);
    }
}
