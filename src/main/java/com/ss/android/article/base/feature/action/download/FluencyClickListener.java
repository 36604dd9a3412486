/*
 * Reports index 1, the fluency option, to the clarity dialog's listener, passing the dialog itself
 * so the listener can dismiss it.
 */
package com.ss.android.article.base.feature.action.download;

import android.view.View;

class FluencyClickListener implements View.OnClickListener {
    final ClarityDialog dialog;

    FluencyClickListener(ClarityDialog clarityDialog) {
        dialog = clarityDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onClick(dialog, 1);
        }
    }
}
