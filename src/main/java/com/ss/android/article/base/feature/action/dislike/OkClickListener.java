/*
 * Confirms the dislike choice by running the dialog's confirm hook, dismissing the dialog, then
 * notifying its DislikeListener when one is set.
 */
package com.ss.android.article.base.feature.action.dislike;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final DislikeDialog dialog;

    OkClickListener(DislikeDialog dislikeDialog) {
        dialog = dislikeDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onConfirmed();
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
