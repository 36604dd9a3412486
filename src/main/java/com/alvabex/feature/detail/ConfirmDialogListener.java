/*
 * Dialog button handler that only acts while the content view is active. It dismisses the dialog,
 * turns the interactive setting on for the view's context, and then scrolls to the comment area
 * with the arguments true, 4 and false.
 */
package com.alvabex.feature.detail;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final VideoDetailContentView fragment;

    ConfirmDialogListener(VideoDetailContentView videoDetailContentView) {
        fragment = videoDetailContentView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (fragment.isActive()) {
            dialogInterface.dismiss();
            fragment.appSettings.setInteractiveEnabled(fragment.mContext, Boolean.valueOf(true));
            fragment.scrollToCommentArea(true, 4, false);
        }
    }
}
