/*
 * When the hosting page stops, a showing danmaku dialog is dismissed without animation with type
 * -1, which dismiss logs as close_key.
 */
package com.alvabex.feature.detail.view;

import com.ss.android.common.app.LifecycleCallbacks;

class DanmakuLifecycleCallback extends LifecycleCallbacks.Adapter {

    final DanmakuListDialog dialog;

    DanmakuLifecycleCallback(DanmakuListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStop() {
        if (dialog.isShowing()) {
            dialog.dismiss(-1, false);
        }
    }
}
