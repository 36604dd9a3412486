/*
 * No button of the title-check dialog: it only logs the cancel, so publishing does not proceed.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;

class TitleCheckCancelListener implements DialogInterface.OnClickListener {
    final VideoEditFragment fragment;

    TitleCheckCancelListener(VideoEditFragment fragment) {this.fragment = fragment;  }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendLog("publish", "title_check_cancel", null);
    }
}
