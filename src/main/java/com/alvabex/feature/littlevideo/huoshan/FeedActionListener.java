/*
 * Layout-update callback bound to a fragment. Its handler is empty, so layout updates cause no
 * action.
 */
package com.alvabex.feature.littlevideo.huoshan;

class FeedActionListener implements com.ss.android.common.ui.view.LayoutUpdateCallback {
    final BaseHuoshanFragment owner;

    FeedActionListener(BaseHuoshanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutUpdated() {

    }
}
