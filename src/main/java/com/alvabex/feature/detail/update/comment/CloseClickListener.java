/*
 * Closes the owning digg dialog when its view is clicked, passing -5 as the close code.
 */
package com.alvabex.feature.detail.update.comment;

import android.view.View;

/**
 * 关闭点赞弹框
 */

class CloseClickListener implements View.OnClickListener {
    final DiggDialog owner;

    CloseClickListener(DiggDialog diggDialog) {
        owner = diggDialog;
    }

    @Override
    public void onClick(View view) {
        owner.close(-5);
    }
}
