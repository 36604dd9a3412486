/*
 * Lifecycle callbacks that AdDetailDialog registers with its context. They rebind the ad button on
 * resume and dismiss the dialog on destroy.
 */
package com.alvabex.feature.detail.widget;

import com.ss.android.common.app.LifecycleCallbacks;

class DialogLifecycleListener extends LifecycleCallbacks.SimpleCallbacks
{
    final AdDetailDialog dialog;

    DialogLifecycleListener(AdDetailDialog adDetailDialog) {
        super();
        dialog = adDetailDialog;
    }

    @Override
    public void onResume() {
        if (dialog.adButtonLayout != null) {
            dialog.adButtonLayout.bindAd(dialog.ad);
        }
    }

    @Override
    public void onDestroy() {
        if (dialog.isShowing()) {
            // Uses dismiss id -1 with no exit animation, and only when the dialog is showing.
            dialog.dismiss(-1, false);
        }
    }
}
