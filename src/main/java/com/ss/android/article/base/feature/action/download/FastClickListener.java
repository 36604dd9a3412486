/*
 * Reports index 2, the fast option, to the clarity dialog's listener, passing the dialog itself so
 * the listener can dismiss it.
 */
package com.ss.android.article.base.feature.action.download;

import android.view.View;

class FastClickListener implements View.OnClickListener {
    final ClarityDialog dialog;

    FastClickListener(ClarityDialog clarityDialog) {
        dialog = clarityDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onClick(dialog, 2);
        }
    }
}
