/*
 * Yes button of the title-check dialog: the user keeps the flagged title, so publishing continues
 * through cover preparation with that same title, and the choice is logged.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;

class TitleCheckConfirmListener implements DialogInterface.OnClickListener {
    final VideoEditFragment fragment;

    final String title;


    TitleCheckConfirmListener(VideoEditFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.prepareCoverAndPublish(title);
        fragment.sendLog("publish", "title_check_confirm", null);
    }
}
