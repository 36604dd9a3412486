/*
 * Connects a CommentDialog to dialog events: showing restores its draft, and dismissing calls its
 * initHeight.
 */
package com.alvabex.feature.detail.view;

import android.content.DialogInterface;

import com.ss.android.newmedia.dialog.DialogHelper;

class DialogEventListener extends DialogHelper.DialogListenerAdapter {

    final CommentDialog dialog;

    DialogEventListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.initHeight();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.dialog.restoreDraft();
    }
}
