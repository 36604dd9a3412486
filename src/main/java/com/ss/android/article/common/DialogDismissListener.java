/*
 * Finishes the activity when the dialog is dismissed, but only if the fragment asks to finish on
 * dismiss, the dialog was not confirmed, and the activity is not already finishing.
 */
package com.ss.android.article.common;

import android.app.Activity;
import android.content.DialogInterface;

import com.ss.android.newmedia.dialog.DialogHelper;

class DialogDismissListener extends DialogHelper.DialogListenerAdapter {
    final Activity activity;
    final BaseArticleFragment fragment;

    DialogDismissListener(BaseArticleFragment fragment, Activity activity){
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.finishOnDialogDismiss &&! fragment.dialogConfirmed && !activity.isFinishing()) {
            activity.finish();
        }

    }
}
