/*
 * Dismisses the dialog without the slide-out animation, using reason -1 (logged as close_key),
 * when the host reports onDestroy while the dialog is showing.
 */
package com.alvabex.feature.detail.update.comment;

import com.ss.android.common.app.LifecycleCallbacks;

class DiggDialogLifecycle extends LifecycleCallbacks.Adapter {
    final DiggDialog dialog;

    DiggDialogLifecycle(DiggDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss(-1, false);
        }
    }
}
