/*
 * Dismiss listener that CrashFixActivity.showProgress attaches to its progress dialog, holding a
 * reference to that activity.
 */
package com.ss.android.article.base.feature.crash;

import android.content.DialogInterface;

class CrashFixDismissListener implements DialogInterface.OnDismissListener {
    final CrashFixActivity activity;

    CrashFixDismissListener(CrashFixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
