/*
 * Passes a tap on the dialog body to the dialog's optional content listener, then dismisses the
 * dialog in either case; a null listener only dismisses.
 */
package com.ss.android.article.base.feature.tip;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
    final FloatTipDialog dialog;

    ContentClickListener(FloatTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.contentClickListener != null) {
            dialog.contentClickListener.onClick(v);
        }
        dialog.dismiss();
    }
}
