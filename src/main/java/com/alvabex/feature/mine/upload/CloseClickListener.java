/*
 * Closes the activity from its close button, reporting the stay category as "page_close_button"
 * first and finishing afterwards.
 */
package com.alvabex.feature.mine.upload;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MineVideoActivity activity;

    CloseClickListener(MineVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reportStayCategory("page_close_button");
        activity.finish();
    }
}
