/*
 * Close-button handler that dismisses its dialog, which fires any dismiss listener set on it.
 */
package com.ss.android.article.base.feature.tip;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FloatTipDialog dialog;

    CloseClickListener(FloatTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
