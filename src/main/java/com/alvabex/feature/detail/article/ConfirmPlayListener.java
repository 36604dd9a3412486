/*
 * Handles the confirm button of a play prompt. If the fragment's view still exists, it dismisses
 * the dialog, saves that playing is allowed, ends the wait for confirmation and starts the video.
 */
package com.alvabex.feature.detail.article;

import android.content.DialogInterface;

class ConfirmPlayListener implements DialogInterface.OnClickListener {
    final ArticleDetailFragment detail;

    ConfirmPlayListener(ArticleDetailFragment articleDetailFragment) {
        this.detail = articleDetailFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.detail.isViewCreated()) {
            dialog.dismiss();
            this.detail.appSettings.setAllowPlay(this.detail.hostContext, Boolean.valueOf(true));
            this.detail.setWaitingForConfirm(false);
            this.detail.startVideo(true, 4, false);
        }
    }
}
