/*
 * Closes its VideoActionDialog whenever the action callback fires, whatever resource id it is
 * given.
 */
package com.ss.android.article.base.feature.action;

import com.ss.android.common.app.ActionCallback;

class DismissListener implements ActionCallback {
    final VideoActionDialog dialog;

    DismissListener(VideoActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAction(int resId) {
        dialog.dismiss();
    }
}
