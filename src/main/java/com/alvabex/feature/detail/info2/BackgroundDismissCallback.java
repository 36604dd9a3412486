/*
 * When the host reports onStop, dismisses a showing owner dialog with code -1 and no slide-out,
 * logged as "close_key".
 */
package com.alvabex.feature.detail.info2;

import com.ss.android.common.app.LifecycleCallbacks;

class BackgroundDismissCallback extends LifecycleCallbacks.SimpleCallback {
    final StructuredInfoDialog owner;

    BackgroundDismissCallback(StructuredInfoDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStop() {
        if (owner.isShowing()) {
            owner.dismiss(-1, false);
        }
    }
}
